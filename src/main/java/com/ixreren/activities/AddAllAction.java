/*
 * Rx callback that appends every element of each emitted list to the one target list given to
 * create.
 */
package com.ixreren.activities;

import java.util.List;

import rx.functions.Action1;

final class AddAllAction implements Action1 {
  private final List list;

  private AddAllAction(List list) {
    this.list = list;
  }

  @Override public void call(Object l) {
    list.addAll((List) l);
  }

  static Action1 create(List list) {
    return new AddAllAction(list);
  }
}
