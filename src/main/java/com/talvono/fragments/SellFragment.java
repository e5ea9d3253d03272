/*
 * Collects a new ad's title, description, category and buy-or-sell type, plus an address filled in
 * from the device location, and passes them to UserPost_Activity. Location comes through a
 * LocationPresenter built over RxLocation with a 10-second default timeout, which calls back into
 * this fragment through LocationInterfaces. The presenter is attached in onStart and detached in
 * onStop. Pressing proceed rebuilds the presenter, sends guests to LoginActivity, and opens the
 * post screen only when the text fields are non-empty, otherwise showing a toast.
 */
package com.talvono.fragments;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvono.R;
import com.talvono.activity.UserPost_Activity;
import com.talvono.custom.customlocation.RxLocation;
import com.talvono.login.LoginActivity;
import com.talvono.utils.LocationInterfaces;
import com.talvono.utils.LocationPresenter;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import jrizani.jrspinner.JRSpinner;

public class SellFragment extends Fragment implements LocationInterfaces{

    private LocationPresenter presenter;
    private RxLocation rxLocation;
    View myView;
    /**
     * Set by onLocationUpdate; both stay null until the first location arrives.
     */
    Double lat,lon;
    private JRSpinner mJRSpinner;
    private JRSpinner postTypeSpinner;
    /**
     * Spinner positions index straight into these arrays: items for the category, buyitems for the
     * post type.
     */
    String[] items = new String[]{"Electrical Dealers", "Hardware Dealers", "Others"};
    String[] buyitems = new String[]{"Want to buy", "Want to sell"};
    TextView autoAddressTextview;
    /**
     * Both start at 0, so if the user never touches a spinner, the first entry of each array is
     * used.
     */
    int pos = 0,postypepos=0;
    EditText adtitleEdittext,descriptionEdittext;
    Button proceedButton;

    public SellFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_sell,container,false);
        mJRSpinner = myView.findViewById(R.id.JRSpinner);
        postTypeSpinner = myView.findViewById(R.id.JRSpinner1);
        adtitleEdittext = myView.findViewById(R.id.sell_AdTitleEdittext);
        descriptionEdittext = myView.findViewById(R.id.sell_AdDescriptionEdittext);
        proceedButton = myView.findViewById(R.id.sell_proceedButton);
        autoAddressTextview = myView.findViewById(R.id.sell_addressAutoTextview);
        postTypeSpinner.setItems(buyitems);
        postTypeSpinner.setExpandTint(R.color.jrspinner_color_default);
        mJRSpinner.setItems(items);
        mJRSpinner.setExpandTint(R.color.jrspinner_color_default);

        return myView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Building the presenter in onViewCreated, which runs before onStart, ensures presenter is
        // non-null when onStart attaches it.
        rxLocation = new RxLocation(getActivity());
        // Set default timeout
        rxLocation.setDefaultTimeout(10, TimeUnit.SECONDS);
        // Create the presenter with the RxLocation instance and attach the presenter to the view
        presenter = new LocationPresenter(rxLocation);
        presenter.attachView(this);

        mJRSpinner.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                pos = position;
            }
        });
        postTypeSpinner.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                postypepos = position;
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new presenter in place of the attached one, which is detached first,
                // so onStop detaches the one that is attached.
                presenter.detachView();
                rxLocation = new RxLocation(getActivity());
                // Set default timeout
                rxLocation.setDefaultTimeout(10, TimeUnit.SECONDS);
                // Create the presenter with the RxLocation instance and attach the presenter to the view
                presenter = new LocationPresenter(rxLocation);
                presenter.attachView(SellFragment.this);
                if(FirebaseAuth.getInstance().getCurrentUser()==null){
                    final Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                else{
                    final String title = adtitleEdittext.getText().toString();
                    final String desc = descriptionEdittext.getText().toString();
                    // Every entry in items is non-empty, so the category check below always
                    // passes. Only the title, description and address can block proceeding.
                    final String selectedcategory = items[pos];
                    final String postType = buyitems[postypepos];
                    // The address text is written only by onAddressUpdate. If no text has been
                    // set, the mandatory-fields toast is shown instead.
                    final String selectedlocation = autoAddressTextview.getText().toString();
                    if(!title.isEmpty() && !desc.isEmpty() && !selectedcategory.isEmpty() && !selectedlocation.isEmpty()){
                        Intent intent = new Intent(getActivity(), UserPost_Activity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("desc",desc);
                        intent.putExtra("category",selectedcategory);
                        intent.putExtra("autoaddress",selectedlocation);
                        intent.putExtra("postType",postType);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
                    }
                    else
                        Toast.makeText(getActivity(), "Please fill all details, It's mandatory", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public void onLocationUpdate(Location location) {
        lat = location.getLatitude();
        lon = location.getLongitude();
    }
    @Override
    public void onAddressUpdate(Address address) {
        // A null address leaves whatever text is already shown.
        if(address!=null)
            autoAddressTextview.setText(getAddressText(address));
    }
    @Override
    public void onLocationSettingsUnsuccessful() {
        // A failed location-settings check is handed back to the presenter's startLocationRefresh.
        presenter.startLocationRefresh();

    }
    private String getAddressText(Address address){
        String addressText = "";
        int addressLineCount = address.getMaxAddressLineIndex();
        for (int i=0; i<=addressLineCount; i++) {
            addressText += address.getAddressLine(i);
            if (i != addressLineCount) {
                addressText += "\n";
            }
        }

        return addressText;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Pairs with detachView in onStop, so location callbacks reach this fragment only while it
        // is started.
        presenter.attachView(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

}
