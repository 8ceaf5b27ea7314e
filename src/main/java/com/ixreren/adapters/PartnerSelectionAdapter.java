/*
 * Shows a list of Partner objects as selectable cards, with at most one checked at a time. The
 * adapter keeps no selection of its own: the fragment listener holds the selected position, with
 * -1 for none, and every bind and every tap reads or writes it there. addAll replaces the whole
 * list and rebinds. The listener must be set before any row is bound, since binding calls it
 * directly.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.fragments.PartnerSelectionFragment;
import com.ixreren.models.onboarding.Partner;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerSelectionAdapter extends RecyclerView.Adapter<PartnerSelectionAdapter.ViewHolder> {

    public static String TAG = "PartnerSelectionAdapter";
    private Context context;
    /**
     * Declared as Object, but onBindViewHolder casts every entry to Partner, so only Partner
     * objects may be added.
     */
    private List<Object> items;
    public PartnerSelectionFragment.PartnerSelectionFragmentListener partnerSelectionFragmentListener;

    // Lifecycle
    public PartnerSelectionAdapter() {
        super();
        items = new ArrayList<>();
    }

    // Data source
    public void addAll(Object items) {
        // Replaces the list instead of appending to it; the argument must be a List or the cast
        // throws ClassCastException.
        this.items.clear();
        this.items.addAll((List)items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Partner rows map to type 0, the only type onCreateViewHolder inflates; any other object
        // gets -1.
        int type = -1;
        if (items.get(position) instanceof Partner){
            type = 0;
        }
        return type;
    }

    // View holder
    @Override
    public PartnerSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        ViewHolder viewHolderType = null;
        View view;
        switch (viewTypes) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_partner, parent, false);
                viewHolderType = new PartnerViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolderType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Partner partner = (Partner) items.get(position);
        PartnerViewHolder viewHolderType = (PartnerViewHolder) holder;
        viewHolderType.tvPartnerName.setText(partner.getName());
        // Holders are recycled, so the box is cleared first; otherwise a row reused from the
        // checked position would stay checked.
        viewHolderType.cbPartnerSelected.setChecked(false);
        // For example, with selected position 2, only the row bound at position 2 ends up checked.
        if(partnerSelectionFragmentListener.getSelectedPartnerPosition() == position){
            viewHolderType.cbPartnerSelected.setChecked(true);
        }
        // Tapping the selected partner again clears the selection
        viewHolderType.cbPartnerSelected.setOnClickListener(v -> {
            if(partnerSelectionFragmentListener.getSelectedPartnerPosition() == position){
                partnerSelectionFragmentListener.setSelectedPartnerPosition(-1);
            } else {
                partnerSelectionFragmentListener.setSelectedPartnerPosition(position);
            }
        });
        // The card repeats the checkbox toggle so a tap anywhere on the row selects it, or clears
        // it if it is already selected; both listeners use the position captured at this bind.
        viewHolderType.cvPartner.setOnClickListener(v -> {
            if(partnerSelectionFragmentListener.getSelectedPartnerPosition() == position){
                partnerSelectionFragmentListener.setSelectedPartnerPosition(-1);
            } else {
                partnerSelectionFragmentListener.setSelectedPartnerPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    public static class PartnerViewHolder extends ViewHolder {
        @BindView(R.id.cvPartner) CardView cvPartner;
        @BindView(R.id.tvPartnerName) TextView tvPartnerName;
        @BindView(R.id.cbPartnerSelected) AppCompatCheckBox cbPartnerSelected;

        public PartnerViewHolder(View v) {
            super(v);
            // Fills the @BindView fields from v; a view missing from cv_partner makes binding
            // throw.
            ButterKnife.bind(this, v);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPartnerSelectionFragmentListener(PartnerSelectionFragment.PartnerSelectionFragmentListener partnerSelectionFragmentListener) {
        this.partnerSelectionFragmentListener = partnerSelectionFragmentListener;
    }
}
