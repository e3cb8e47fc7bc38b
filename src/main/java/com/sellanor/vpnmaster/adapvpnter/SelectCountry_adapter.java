/*
 * Feeds a RecyclerView with a list of countries, each row showing a display name and flag picked
 * from the country's two-letter code. setRegions must run before any rows appear: it builds the
 * list with an extra placeholder entry at index 0 and refreshes the view. Each bind reads the
 * saved row index from the activity's private preferences to decide whether the row shows its
 * selected marker. A row click writes its own index there before handing the chosen Country to the
 * RegionListAdapterInterface callback. That preferences entry is the selection state shared
 * between binding and clicking, and it outlives the adapter.
 */
package com.sellanor.vpnmaster.adapvpnter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.partner.api.data.Country;
import com.sellanor.vpnmaster.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCountry_adapter extends RecyclerView.Adapter<SelectCountry_adapter.ViewHolder> {
    /**
     * Receives the Country of a clicked row; it is called only from the click handler set in
     * onBindViewHolder.
     */
    private RegionListAdapterInterface listAdapterInterface;
    /**
     * Null until setRegions runs, which keeps the item count at 0; afterwards index 0 holds the
     * placeholder and the supplied countries follow in their given order.
     */
    private List<Country> regions;
    /**
     * Used both for its preferences and to resolve the saved_position key string, so it must be
     * the activity whose preferences hold the selection.
     */
    Activity mcontext;

    /**
     * Callback the adapter invokes once per row click with that row's Country.
     */
    public interface RegionListAdapterInterface {
        void onCountrySelected(Country country);
    }

    public SelectCountry_adapter(RegionListAdapterInterface listAdapterInterface, Activity mcontext) {
        this.mcontext = mcontext;
        this.listAdapterInterface = listAdapterInterface;
    }

    /**
     * Every row uses the same server_item layout regardless of viewType; the holder looks up its
     * child views once here so later binds can reuse them.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets the selected marker, background, title, flag and click handler for one row; each of
     * these is set on every bind because views are recycled between rows.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SharedPreferences sharedPref = mcontext.getPreferences(Context.MODE_PRIVATE);
        int defaultValue = 0;
        // With no saved value the default 0 applies, so the row at position 0 shows as selected
        // until a row is clicked. Example: after row 3 is clicked and saved, only the row at
        // position 3 shows the marker and all others hide it.
        int highScore = sharedPref.getInt(mcontext.getString(R.string.saved_position), defaultValue);
        Log.e("kkk...", ".......highScore.........."+highScore );

        if (highScore == position) {
            viewHolder.selected.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selected.setVisibility(View.GONE);
        }


        // Only row 0 gets the highlighted background. Every other row clears it, so a recycled
        // view that last showed row 0 does not keep the highlight.
        if (position==0){
            viewHolder.linear.setBackgroundResource(R.drawable.select_country_but_bg);
        } else {
            viewHolder.linear.setBackgroundResource(0);
        }

        // regions is non-null here because getItemCount returns 0 before setRegions, so no bind
        // happens earlier.
        String country = regions.get(position).getCountry();
        Log.e("kkk...", ".......country.........."+country );
        // A code that no branch below knows, or none, shows as it is with the plain icon.
        viewHolder.regionTitle.setText(country);
        viewHolder.flagicon.setImageResource(R.drawable.network_ic);
        if (country != null) {
            if (country.equals("no")) {
                viewHolder.regionTitle.setText("Norway");
                viewHolder.flagicon.setImageResource(R.drawable.norway);
                // Each known code clears the background again, so the highlight from the position
                // check stays only when the row at position 0 has an empty or unlisted code.
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("de")) {
                viewHolder.regionTitle.setText("Germany");
                viewHolder.flagicon.setImageResource(R.drawable.germany);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("hk")) {
                viewHolder.regionTitle.setText("Hong Kong");
                viewHolder.flagicon.setImageResource(R.drawable.honffng);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("ru")) {
                viewHolder.regionTitle.setText("Russia");
                viewHolder.flagicon.setImageResource(R.drawable.russia);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("jp")) {
                viewHolder.regionTitle.setText("Japan");
                viewHolder.flagicon.setImageResource(R.drawable.japan);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("dk")) {
                viewHolder.regionTitle.setText("Denmark");
                viewHolder.flagicon.setImageResource(R.drawable.denmark);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("fr")) {
                viewHolder.regionTitle.setText("France");
                viewHolder.flagicon.setImageResource(R.drawable.france);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("ua")) {
                viewHolder.regionTitle.setText("Ukraine");
                viewHolder.flagicon.setImageResource(R.drawable.ukraine);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("br")) {
                viewHolder.regionTitle.setText("Brazil");
                viewHolder.flagicon.setImageResource(R.drawable.brazil);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("se")) {
                viewHolder.regionTitle.setText("Sweden");
                viewHolder.flagicon.setImageResource(R.drawable.sweden);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("sg")) {
                viewHolder.regionTitle.setText("Singapore");
                viewHolder.flagicon.setImageResource(R.drawable.singapore);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("gb")) {
                viewHolder.regionTitle.setText("United Kingdom");
                viewHolder.flagicon.setImageResource(R.drawable.und_kingdom);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("id")) {
                viewHolder.regionTitle.setText("Indonesia");
                viewHolder.flagicon.setImageResource(R.drawable.indzia);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("ie")) {
                viewHolder.regionTitle.setText("Ireland");
                viewHolder.flagicon.setImageResource(R.drawable.irend);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("ca")) {
                viewHolder.regionTitle.setText("Canada");
                viewHolder.flagicon.setImageResource(R.drawable.canada);
                viewHolder.linear.setBackgroundResource(0);
            } else if (country.equals("us")) {
                viewHolder.regionTitle.setText("United States");
                viewHolder.flagicon.setImageResource(R.drawable.united_states);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("ch")) {
                viewHolder.regionTitle.setText("Switzerland");
                viewHolder.flagicon.setImageResource(R.drawable.swzerland);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("in")) {
                viewHolder.regionTitle.setText("India");
                viewHolder.flagicon.setImageResource(R.drawable.india);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("mx")) {
                viewHolder.regionTitle.setText("Mexico");
                viewHolder.flagicon.setImageResource(R.drawable.mexico);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("it")) {
                viewHolder.regionTitle.setText("Italy");
                viewHolder.flagicon.setImageResource(R.drawable.italy);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("es")) {
                viewHolder.regionTitle.setText("Spain");
                viewHolder.flagicon.setImageResource(R.drawable.spain);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("ar")) {
                viewHolder.regionTitle.setText("Argentina");
                viewHolder.flagicon.setImageResource(R.drawable.argtina);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("au")) {
                viewHolder.regionTitle.setText("Australia");
                viewHolder.flagicon.setImageResource(R.drawable.auslia);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("cz")) {
                viewHolder.regionTitle.setText("Czech");
                viewHolder.flagicon.setImageResource(R.drawable.czecpublic);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("ro")) {
                viewHolder.regionTitle.setText("Romania");
                viewHolder.flagicon.setImageResource(R.drawable.romania);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("tr")) {
                viewHolder.regionTitle.setText("Turkey");
                viewHolder.flagicon.setImageResource(R.drawable.turkey);
                viewHolder.linear.setBackgroundResource(0);
            }else if (country.equals("nl")) {
                viewHolder.regionTitle.setText("Netherlands");
                viewHolder.flagicon.setImageResource(R.drawable.netherlands);
                viewHolder.linear.setBackgroundResource(0);
            }
            else if (country.equals("")) {
            Log.e("kkk...", "......country.....11.."+country );
                // An empty code gets the prompt text and plain icon but no background reset, so at
                // position 0 the highlight set above remains.
                viewHolder.regionTitle.setText("Select Country");
                viewHolder.flagicon.setImageResource(R.drawable.network_ic);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // Keeps the holder so the click can ask for its adapter position at click time rather
            // than the one captured at bind time.
            private final ViewHolder holder = viewHolder;

            @Override
            public final void onClick(View view) {
                SharedPreferences sharedPref = mcontext.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Stores the position captured when this row was bound; commit writes
                // synchronously, so the next bind of any row sees the new value, while rows
                // already on screen keep their marker until they are bound again.
                editor.putInt(mcontext.getString(R.string.saved_position), position);
                editor.commit();
                Log.e("kkk...", ".......iiiiiii.........."+position );

                // The Country comes from the holder's current adapter position, which matches the
                // stored index as long as the list has not changed since this bind.
                listAdapterInterface.onCountrySelected(regions.get(holder.getAdapterPosition()));

            }
        });
    }

    /**
     * Counts the placeholder, so after setRegions the result is the size of the passed list plus
     * one; before the first call it is 0.
     */
    public int getItemCount() {
        if (regions != null) {
            return regions.size();
        }
        return 0;
    }

    /**
     * Replaces the whole list rather than appending. Example: passing 5 countries yields 6 rows,
     * the placeholder at 0 and the countries at 1 to 5. A saved row index is not adjusted and
     * refers to whatever sits at that position in the new list.
     */
    public void setRegions(List<Country> list) {
        regions = new ArrayList();
        regions.add(new Country(""));
        regions.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches child views of server_item so binding does not search the view tree on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView flagicon;
        TextView regionTitle;
        ImageView bar;
        ImageView selected;
        LinearLayout linear;

        ViewHolder(View view) {
            super(view);
            linear = view.findViewById(R.id.linear);
            bar = view.findViewById(R.id.bar);
            flagicon = view.findViewById(R.id.flagicon);
            selected = view.findViewById(R.id.selected);
            regionTitle = view.findViewById(R.id.region_title);
        }
    }
}
