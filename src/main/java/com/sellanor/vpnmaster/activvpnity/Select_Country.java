/*
 * Shows the countries offered by the VPN backend in a dialog fragment and reports the one the user
 * picks to the host activity. The views are found in onCreateView; the adapter is wired and the
 * backend request started in onViewCreated, so the loading overlay stays on screen until the
 * request returns. The adapter's callback onCountrySelected forwards the choice to the host
 * captured in onAttach and closes the dialog, and a failed request also closes it.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.google.android.material.snackbar.Snackbar;
import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.adapvpnter.SelectCountry_adapter;

public class Select_Country extends DialogFragment implements SelectCountry_adapter.RegionListAdapterInterface {
    public static final String TAG = Select_Country.class.getSimpleName();
    LinearLayout loading_progress;
    private View parentView;
    private RegionChooserInterface regionChooserInterface;
    RecyclerView regionsRecyclerView;
    public SelectCountry_adapter server_list_;
    public Toolbar toolbar;

    /**
     * Implemented by the host activity to receive the chosen country; onAttach keeps the host only
     * when it implements this.
     */
    public interface RegionChooserInterface {
        void onRegionSelected(Country country);
    }

    /**
     * Sets an empty Bundle, so getArguments() is non-null even though no values are passed.
     */
    public static Select_Country newInstance() {
        Select_Country regionChooserFragment = new Select_Country();
        regionChooserFragment.setArguments(new Bundle());
        return regionChooserFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the theme is changed.
        setStyle(STYLE_NORMAL, R.style.AppThemeDark);
    }

    /**
     * Returns the default dialog unchanged; its content is the view built in onCreateView.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return super.onCreateDialog(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // With a non-null container the two-argument inflate attaches the layout and returns the
        // container itself, so parentView is then the container; findViewById still reaches the
        // inflated views.
        parentView = inflater.inflate(R.layout.show_servlog, container);
        initView();
        initData();
        return parentView;
    }

    private void initView() {
        Log.e("kkkkkkkkkkkkkkkkk", "kkkkk...initViewinitViewinitView......" + TAG);
        toolbar = parentView.findViewById(R.id.toolbar);
        loading_progress = parentView.findViewById(R.id.loading_progress);
        regionsRecyclerView = parentView.findViewById(R.id.regions_recycler_view);
        toolbar = parentView.findViewById(R.id.toolbar);
    }

    private void initData() {
        this.toolbar.setTitle("VPN Proxy");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Closes the given progress dialog, then shows a short snackbar anchored to this
     * fragment's root view.
     */
    public void showLoadedMessage(ProgressDialog progressDialog) {
        progressDialog.cancel();
        Snackbar.make(this.parentView, "Loaded Successfully", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after onCreateView, so the views found in initView are set by now; a fixed size
        // lets RecyclerView skip re-measuring itself when the adapter's contents change.
        regionsRecyclerView.setHasFixedSize(true);
        regionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is passed as the adapter's RegionListAdapterInterface, the type that
        // declares onCountrySelected.
        this.server_list_ = new SelectCountry_adapter(this, getActivity());
        regionsRecyclerView.setAdapter(this.server_list_);
        loadServers();
    }

    private void loadServers() {
        showProgress();
        // The request answers through a callback: the overlay set by showProgress stays until
        // either branch runs, and both restore the list before success fills it or failure
        // dismisses the dialog.
        UnifiedSDK.getInstance().getBackend().countries(new Callback<AvailableCountries>() {
            @Override
            public void success(AvailableCountries availableCountries) {
                hideProgress();
                server_list_.setRegions(availableCountries.getCountries());
            }

            @Override
            public void failure(VpnException vpnException) {
                hideProgress();
                dismiss();
            }
        });
    }

    private void showProgress() {
        this.loading_progress.setVisibility(View.VISIBLE);
        this.regionsRecyclerView.setVisibility(View.INVISIBLE);
    }

    public void hideProgress() {
        this.loading_progress.setVisibility(View.GONE);
        this.regionsRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountrySelected(Country country) {
        regionChooserInterface.onRegionSelected(country);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegionChooserInterface) {
            regionChooserInterface = (RegionChooserInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to the detached activity.
        this.regionChooserInterface = null;
    }
}
