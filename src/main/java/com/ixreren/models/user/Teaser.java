/*
 * Stores a promotional teaser row with its ids, locale, text, badge and several image strings, and
 * moves it between the database and objects. MAPPER builds a Teaser from a cursor row, and
 * ObjectBuilder writes the same fields back as ContentValues under the same column names, so the
 * two must stay in step. getEntityID exposes the record id, not the teaser id, as the Entity id.
 */
package com.ixreren.models.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.db.Db;
import com.ixreren.models.Entity;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

@SuppressWarnings("ALL")
public class Teaser extends Entity
{

	/**
	 * Column names must match the keys ObjectBuilder writes; big_teaser_iamge is the column for
	 * the big_teaser_image field in both places, so renaming it in only one of them breaks the
	 * round trip for that image.
	 */
	public static final Func1<Cursor, Teaser> MAPPER = cursor -> new Teaser(
			Db.getLong(cursor, "teaser_id"),
			Db.getString(cursor, "locale"),
			Db.getString(cursor, "teaser_type"),
			Db.getString(cursor, "record_type"),
			Db.getLong(cursor, "record_id"),
			Db.getString(cursor, "text"),
			Db.getString(cursor, "badge"),
			Db.getString(cursor, "background_image"),
			Db.getString(cursor, "typo_image"),
			Db.getString(cursor, "large_teaser_image"),
			Db.getString(cursor, "bigger_teaser_image"),
			Db.getString(cursor, "big_teaser_iamge"),
			Db.getString(cursor, "small_teaser_image"),
			Db.getString(cursor, "cover_image")
	);

	@SuppressWarnings("unused")
	private Map<String, Object> additionalProperties = new HashMap<>();
	/**
	 * Not set by the constructor, MAPPER or ObjectBuilder, so a teaser loaded from the database
	 * has a null record.
	 */
	private Record record;
	private String locale;
	private String text;
	private String badge;
	private long record_id;
	private String record_type;
	private long teaser_id;
	private String teaser_type;
	private String background_image;
	private String typo_image;
	private String large_teaser_image;
	private String bigger_teaser_image;
	private String big_teaser_image;
	private String small_teaser_image;
	private String cover_image;

	public Teaser(long teaser_id, String locale, String teaser_type, String record_type, long record_id, String text, String badge, String background_image, String typo_image, String large_teaser_image, String bigger_teaser_image, String big_teaser_image, String small_teaser_image, String cover_image)
	{
		super();
		this.teaser_id = teaser_id;
		this.locale = locale;
		this.teaser_type = teaser_type;
		this.record_type = record_type;
		this.record_id = record_id;
		this.text = text;
		this.badge = badge;
		this.background_image = background_image;
		this.typo_image = typo_image;
		this.large_teaser_image = large_teaser_image;
		this.bigger_teaser_image = bigger_teaser_image;
		this.big_teaser_image = big_teaser_image;
		this.small_teaser_image = small_teaser_image;
		this.cover_image = cover_image;
	}

	/**
	 * Uses record_id, not teaser_id, as the entity id; the narrowing cast keeps only the low 32
	 * bits, so ids above Integer.MAX_VALUE change value, e.g. 4294967297 becomes 1.
	 */
	@Override
	public int getEntityID()
	{
		return (int) getRecord_id();
	}

	public Record getRecord()
	{
		return record;
	}

	public String getRecord_type()
	{
		return record_type;
	}

	public long getRecord_id()
	{
		return record_id;
	}

	public String getBig_teaser_image()
	{
		return big_teaser_image;
	}

	public static final class ObjectBuilder
	{
		/**
		 * One ContentValues object serves the builder's whole lifetime: calling teaser again
		 * overwrites every key, and build returns this same object rather than a copy, so later
		 * calls also change what an earlier build returned.
		 */
		private final ContentValues values = new ContentValues();

		public ObjectBuilder teaser(Teaser teaser)
		{
			values.put("teaser_id", teaser.teaser_id);
			values.put("locale", teaser.locale);
			values.put("teaser_type", teaser.teaser_type);
			values.put("record_type", teaser.record_type);
			values.put("record_id", teaser.record_id);
			values.put("text", teaser.text);
			values.put("badge", teaser.badge);
			values.put("background_image", teaser.background_image);
			values.put("typo_image", teaser.typo_image);
			values.put("large_teaser_image", teaser.large_teaser_image);
			values.put("big_teaser_iamge", teaser.big_teaser_image);
			values.put("bigger_teaser_image", teaser.bigger_teaser_image);
			values.put("small_teaser_image", teaser.small_teaser_image);
			values.put("cover_image", teaser.cover_image);
			return this;
		}

		public ContentValues build()
		{
			return values;
		}

	}
}
