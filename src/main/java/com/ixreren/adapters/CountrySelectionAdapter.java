package com.ixreren.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.ixreren.fragments.CountrySelectionFragment;
import com.ixreren.models.onboarding.Country;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows Country items with a flag, a name and a checkbox. The single selected position is held by
 * the listener, not by this adapter.
 */
public class CountrySelectionAdapter extends RecyclerView.Adapter<CountrySelectionAdapter.ViewHolder> {

    private List<Object> items = new ArrayList<>();
    private Context context;
    public CountrySelectionFragment.CountrySelectionFragmentListener countrySelectionFragmentListener;

    /**
     * Replaces the whole list. The argument must be a List or the cast throws ClassCastException,
     * and because clear() runs first the old items are already gone when that happens.
     */
    public void addAll(Object items) {
        this.items.clear();
        this.items.addAll((List<Object>) items);
        notifyDataSetChanged();
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p/>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p/>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {

            case 0: {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_country, parent, false);
                return new CountryViewHolder(v);
            }

        }

        return null;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p/>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
     * have the updated position.
     * <p/>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle effcient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final copy so the click lambdas can capture it. They compare against the position as it
        // was at bind time.
        final int pos = position;

        final Country country = (Country) items.get(position);

        // setContext must have been called before the first bind, since Glide.with is given this
        // field.
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(country.getFlagImageUrl());

        CountryViewHolder viewHolder = (CountryViewHolder) holder;

        imageRequest.into(viewHolder.ivCountryFlag);

        viewHolder.tvCountryName.setText(country.getName());

        // Reset first because a recycled holder may still show the check from its previous row.
        viewHolder.cbCountrySelected.setChecked(false);

        if (countrySelectionFragmentListener.getSelectedPosition() == position){
            viewHolder.cbCountrySelected.setChecked(true);
        }

        // Tapping the selected row again clears the selection to -1, and tapping another row moves
        // it there. Only one position is stored, so at most one country is selected.
        viewHolder.cbCountrySelected.setOnClickListener(v -> {
            if (countrySelectionFragmentListener.getSelectedPosition() == pos){
                countrySelectionFragmentListener.setSelectedPosition(-1);
            } else {
                countrySelectionFragmentListener.setSelectedPosition(pos);
            }
        });

        // Same toggle as the checkbox, so a tap anywhere on the card behaves the same way.
        viewHolder.cvCountry.setOnClickListener(v -> {
            if (countrySelectionFragmentListener.getSelectedPosition() == pos){
                countrySelectionFragmentListener.setSelectedPosition(-1);
            } else {
                countrySelectionFragmentListener.setSelectedPosition(pos);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {

        // Country items map to type 0, the only type onCreateViewHolder inflates.
        if (items.get(position) instanceof Country){
            return 0;
        } else {
            return -1;
        }

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Must be set before the first bind, because binding reads the selected position from it.
     */
    public void setCountrySelectionFragmentListener(CountrySelectionFragment.CountrySelectionFragmentListener countrySelectionFragmentListener) {
        this.countrySelectionFragmentListener = countrySelectionFragmentListener;
    }

    public static class CountryViewHolder extends ViewHolder {
        @BindView(R.id.cvCountry)
        CardView cvCountry;
        @BindView(R.id.tvCountryName)
        TextView tvCountryName;
        @BindView(R.id.ivCountryFlag)
        ImageView ivCountryFlag;
        @BindView(R.id.cbCountrySelected)
        AppCompatCheckBox cbCountrySelected;

        public CountryViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields from itemView. The inflated layout must contain all four
            // ids.
            ButterKnife.bind(this, itemView);

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
