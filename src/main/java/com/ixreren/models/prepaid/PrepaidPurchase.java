/*
 * Models one prepaid purchase both as JSON (through the Gson annotations) and as a local database
 * row. ObjectBuilder flattens an instance into ContentValues under prepaid_id, seconds_purchased,
 * seconds_available, expires_at and purchased_at, and writes the dates as Date.toString text.
 * MAPPER reads those columns back from a Cursor, and the five-argument constructor parses that
 * text. Identity is the id alone, shared by equals and hashCode.
 */
package com.ixreren.models.prepaid;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixreren.components.DoubleXORCodec;
import com.ixreren.db.Db;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Func1;

public class PrepaidPurchase{

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("seconds_available")
    @Expose
    private String seconds_available;
    @SerializedName("seconds_purchased")
    @Expose
    private long seconds_purchased;
    @SerializedName("expires_at")
    @Expose
    private Date expires_at;
    @SerializedName("purchased_at")
    @Expose
    private Date purchased_at;

    @Override
    public String toString() {
        return "PrepaidPurchase{" +
                "id=" + id +
                ", seconds_available=" + seconds_available +
                ", seconds_purchased=" + seconds_purchased +
                ", expires_at=" + expires_at +
                ", purchased_at=" + purchased_at +
                '}';
    }

    /**
     * Copies field by field; the two Date references are shared with the source, not cloned.
     */
    public PrepaidPurchase(PrepaidPurchase prepaidPurchase){
        this.id = prepaidPurchase.id;
        this.seconds_purchased = prepaidPurchase.seconds_purchased;
        this.seconds_available = prepaidPurchase.seconds_available;
        this.expires_at = prepaidPurchase.expires_at;
        this.purchased_at = prepaidPurchase.purchased_at;
    }

    public PrepaidPurchase(long id, int seconds_purchased, String seconds_available,String expires_at,String purchased_at){
        this.id = (int)id;
        this.seconds_purchased = seconds_purchased;
        this.seconds_available = seconds_available;
        // The pattern follows the English layout that Date.toString produces, which is the text
        // ObjectBuilder stores for both dates.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);

        // If a parse throws, the trace is printed and any date not yet parsed stays null; a
        // failure on expires_at leaves both dates null.
        try {
            this.expires_at = formatter.parse(expires_at);
            this.purchased_at = formatter.parse(purchased_at);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public long getSecondsPurchased() {
        return seconds_purchased;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so two purchases with different seconds or dates are equal when
        // their ids match.
        PrepaidPurchase item = (PrepaidPurchase) obj;
        return this.id == item.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits: id 4294967297 gives 4294967297 ^ 1, and that cast to
        // int is 0, which keeps hashing consistent with equals by id.
        return (int) (id ^ (id >>> 32));
    }

    public String getSecondsAvailable() {
        return seconds_available;
    }

    public void setSecondsAvailable(final String seconds_available) {
        this.seconds_available = seconds_available;
    }

    public Date getExpiresAt() {
        return expires_at;
    }

    public Date getPurchasedAt() {
        return purchased_at;
    }

    /**
     * Reads one row; seconds_purchased comes back as an int and widens to long, and the date
     * strings go through the constructor's parser.
     */
    public static final Func1<Cursor, PrepaidPurchase> MAPPER = cursor ->
            new PrepaidPurchase(
                    Db.getLong(cursor, "prepaid_id"),
                    Db.getInt(cursor, "seconds_purchased"),
                    Db.getString(cursor, "seconds_available"),
                    Db.getString(cursor, "expires_at"),
                    Db.getString(cursor, "purchased_at")
            );

    public void encode(DoubleXORCodec doubleXORCodec){

    }

    public void decode(DoubleXORCodec doubleXORCodec){

    }

    public static final class ObjectBuilder {

        private final ContentValues values;

        public ObjectBuilder() {
            values = new ContentValues();
        }

        /**
         * Both dates must be non-null, because toString is called on them; calling this again
         * overwrites the same keys.
         */
        public ObjectBuilder prepaidPurchase(final PrepaidPurchase prepaidPurchase) {
            values.put("prepaid_id", prepaidPurchase.getId());
            values.put("seconds_purchased", prepaidPurchase.getSecondsPurchased());
            values.put("seconds_available", prepaidPurchase.getSecondsAvailable());
            values.put("expires_at", prepaidPurchase.getExpiresAt().toString());
            values.put("purchased_at", prepaidPurchase.getPurchasedAt().toString());
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy.
         */
        public ContentValues build() {
            return values;
        }
    }
}
