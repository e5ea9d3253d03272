/*
 * Lets a user edit an existing listing whose current values arrive as Intent extras, and writes
 * the changes to Firebase Realtime Database under the listing's key. onCreate reads the extras,
 * binds the form and preselects the GST and guarantee spinners, whose positions are kept in two
 * index fields. The save button reads the form back and branches on ad_type. "Want to buy" writes
 * one requirements node. "Want to sell" is checked for empty fields and then written to the
 * all-posts node, to the current user's filter node and, for two named categories, to a category
 * node.
 */
package com.talvono.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talvono.HomeActivity;
import com.talvono.R;
import com.talvono.common.Constants;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.wajahatkarim3.easymoneywidgets.EasyMoneyEditText;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import jrizani.jrspinner.JRSpinner;

import umairayub.madialog.MaDialog;
import umairayub.madialog.MaDialogListener;

public class Edit_PostActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the "images" extra; that list is handed to the carousel adapter and
     * is null if the extra is absent.
     */
    List<String> images = new ArrayList<>();
    /**
     * Values taken from the Intent; they prefill the form, and post_key, ad_type and ad_category
     * pick which database nodes the save writes to.
     */
    String ad_address, ad_desc, ad_category, ad_price, ad_quantity, user_name, user_id, post_key, ad_type
            , ad_companyname, ad_applicationuse, ad_productcode, ad_productavailability, ad_productcolor;
    ImagesAdapter imagesAdapter;
    private DiscreteScrollView recyclerView;
    private InfiniteScrollAdapter infiniteAdapter;
    EditText addressEdittext, quantityEdittext, descriptionEdittext,
            netPriceEdittext, discountEdittext, packagingSizeedittext, editpost_adcompanyNameEdittext,
            editpost_adproductCodeNameEdittext,
            editpost_applicationUseEdittext,
            editpost_productcolorEdittext,
            editpost_productavailabilityEdittext
            ;
    EasyMoneyEditText moneyEditText;
    Button saveButton, changeImagesButton;
    JRSpinner gstSpinner, guranteeSpinner;
    /**
     * Display strings and stored values are the same text, and the array order defines the spinner
     * indices that gstPos refers to.
     */
    String[] gst = {"5%", "12%", "18%", "28%"};
    String[] gurantee_years = {"1 Year", "2 Years", "3 Years", "4 Years", "5 Years"};
    /**
     * Indices into gst and gurantee_years; the preselect block and the spinner listeners set them,
     * and the save handler reads them to pick the stored strings.
     */
    int gstPos = 0, guarantee_pos = 0;
    String ad_title, ad_netprice, ad_discount, ad_packing, ad_gst, ad_guarantee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = Edit_PostActivity.this.getWindow();
        // The window must be flagged to draw system bar backgrounds, or the status bar colour set
        // on the next line has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(Edit_PostActivity.this, R.color.blue));
        setContentView(R.layout.activity_edit__post);
        // Any extra the caller did not put comes back null here, and the matching field stays
        // null.
        if(getIntent() != null){
            images = getIntent().getStringArrayListExtra("images");
            ad_title = getIntent().getStringExtra("ad_title");
            ad_address = getIntent().getStringExtra("ad_address");
            ad_desc = getIntent().getStringExtra("ad_desc");
            ad_category = getIntent().getStringExtra("ad_category");
            ad_price = getIntent().getStringExtra("ad_price");
            ad_quantity = getIntent().getStringExtra("ad_quantity");
            user_id = getIntent().getStringExtra("user_id");
            user_name = getIntent().getStringExtra("user_name");
            post_key = getIntent().getStringExtra("post_key");
            ad_type = getIntent().getStringExtra("ad_type");

            ad_gst = getIntent().getStringExtra("ad_gst");
            ad_packing = getIntent().getStringExtra("ad_packing");
            ad_discount = getIntent().getStringExtra("ad_discount");
            ad_netprice = getIntent().getStringExtra("ad_netprice");
            ad_guarantee = getIntent().getStringExtra("ad_guarantee");

            ad_companyname = getIntent().getStringExtra("ad_companyname");
            ad_productcode = getIntent().getStringExtra("ad_productcode");
            ad_applicationuse = getIntent().getStringExtra("ad_applicationuse");
            ad_productcolor = getIntent().getStringExtra("ad_productcolor");
            ad_productavailability = getIntent().getStringExtra("ad_productavailability");

        }

        recyclerView = findViewById(R.id.editPost_images_discreterecyclerView);
        addressEdittext = findViewById(R.id.editpost_addressEdittext);
        quantityEdittext = findViewById(R.id.editpost_quantityEdittext);
        descriptionEdittext = findViewById(R.id.editpost_descriptionEdittext);
        moneyEditText = findViewById(R.id.editpost_priceEdittext);
        saveButton = findViewById(R.id.editpost_saveButton);
        changeImagesButton = findViewById(R.id.editpost_chnageImageButton);
        gstSpinner = findViewById(R.id.editPost_gstJspinner);
        guranteeSpinner = findViewById(R.id.editPost_warrantyJspinner);
        netPriceEdittext = findViewById(R.id.editpost_nettPriceEdittext);
        discountEdittext = findViewById(R.id.editpost_discountEdittext);
        packagingSizeedittext = findViewById(R.id.editpost_packagingSizeEdittext);

        editpost_adcompanyNameEdittext = findViewById(R.id.editpost_adcompanyNameEdittext);
        editpost_adproductCodeNameEdittext = findViewById(R.id.editpost_adproductCodeNameEdittext);
        editpost_applicationUseEdittext = findViewById(R.id.editpost_applicationUseEdittext);
        editpost_productcolorEdittext = findViewById(R.id.editpost_productcolorEdittext);
        editpost_productavailabilityEdittext = findViewById(R.id.editpost_productavailabilityEdittext);


        // The same arrays back both spinners and the save lookup, so positions line up with the
        // array entries.
        gstSpinner.setItems(gst);
        gstSpinner.setExpandTint(R.color.jrspinner_color_default);
        guranteeSpinner.setItems(gurantee_years);
        guranteeSpinner.setExpandTint(R.color.jrspinner_color_default);

        // Preselect the stored values and keep the indices in sync so an untouched spinner saves them back
        if(ad_gst.equals("5%")){
            // For example ad_gst "18%" selects item 2 and sets gstPos to 2, so saving without
            // touching the spinner writes gst[2], "18%" again; a stored value outside the list
            // leaves gstPos at 0 and saves "5%".
            gstSpinner.select(0);
            gstPos = 0;
        } else if(ad_gst.equals("12%")){
            gstSpinner.select(1);
            gstPos = 1;
        } else if(ad_gst.equals("18%")){
            gstSpinner.select(2);
            gstPos = 2;
        } else if(ad_gst.equals("28%")){
            gstSpinner.select(3);
            gstPos = 3;
        }

        // Same scheme as GST: "3 Years" selects item 2 and sets guarantee_pos to 2; an unmatched
        // value leaves 0, which saves "1 Year".
        if(ad_guarantee.equals("1 Year")){
            guranteeSpinner.select(0);
            guarantee_pos = 0;
        } else if(ad_guarantee.equals("2 Years")){
            guranteeSpinner.select(1);
            guarantee_pos = 1;
        } else if(ad_guarantee.equals("3 Years")){
            guranteeSpinner.select(2);
            guarantee_pos = 2;
        } else if(ad_guarantee.equals("4 Years")){
            guranteeSpinner.select(3);
            guarantee_pos = 3;
        } else if(ad_guarantee.equals("5 Years")){
            guranteeSpinner.select(4);
            guarantee_pos = 4;
        }

        // Only a user pick changes the index after preselection, so the save handler always reads
        // the latest choice.
        gstSpinner.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                gstPos = position;
            }
        });
        guranteeSpinner.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                guarantee_pos = position;
            }
        });

        imagesAdapter = new ImagesAdapter(Edit_PostActivity.this, images);
        recyclerView.setOrientation(DSVOrientation.HORIZONTAL);
        // The wrapping adapter makes the horizontal carousel appear to scroll past the last image
        // back to the first.
        infiniteAdapter = InfiniteScrollAdapter.wrap(new ImagesAdapter(Edit_PostActivity.this, images));
        recyclerView.setAdapter(infiniteAdapter);
        recyclerView.setItemTransitionTimeMillis(150);
        // Items that are not centred shrink to 80% of their size, and each snap between items
        // takes 150 ms.
        recyclerView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        // Prefills each field with its stored value so that an unchanged field is written back as
        // it was.
        addressEdittext.setText(ad_address);
        quantityEdittext.setText(ad_quantity);
        descriptionEdittext.setText(ad_desc);
        moneyEditText.setText(ad_price);
        netPriceEdittext.setText(ad_netprice);
        discountEdittext.setText(ad_discount);
        packagingSizeedittext.setText(ad_packing);
        editpost_adcompanyNameEdittext.setText(ad_companyname);
        editpost_adproductCodeNameEdittext.setText(ad_productcode);
        editpost_applicationUseEdittext.setText(ad_applicationuse);
        editpost_productcolorEdittext.setText(ad_productcolor);
        editpost_productavailabilityEdittext.setText(ad_productavailability);


        // Image changes are handled by a separate screen that gets the post key, category and type
        // it needs to find the listing; this form does not write images itself.
        changeImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Edit_PostActivity.this, ChangeImageActivity.class);
                i.putExtra("post_key", post_key);
                i.putExtra("post_category", ad_category);
                i.putExtra("post_type", ad_category);
                i.putExtra("ad_type", ad_type);
                startActivity(i);
                overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);
            }
        });
        // Each child is written with its own setValue, so fields this handler does not name, such
        // as the title and images, keep their stored values.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the fields of the same name, so every write below uses the
                // edited text and not the values that came in the Intent.
                String ad_address = addressEdittext.getText().toString().trim();
                String ad_quantity = quantityEdittext.getText().toString().trim();
                String ad_desc = descriptionEdittext.getText().toString().trim();
                // Price is taken from the money widget's formatted output instead of raw text, so
                // it is stored in that formatted form.
                String ad_price = moneyEditText.getFormattedString();
                String ad_packing = packagingSizeedittext.getText().toString().trim();
                String ad_netprice = netPriceEdittext.getText().toString().trim();
                String ad_discount = discountEdittext.getText().toString().trim();
                // Spinner values come from the fixed arrays by index, so they are never empty.
                String ad_gurantee = gurantee_years[guarantee_pos];
                String ad_gst = gst[gstPos];
                String ad_companyname = editpost_adcompanyNameEdittext.getText().toString().trim();
                String ad_productcode = editpost_adproductCodeNameEdittext.getText().toString().trim();
                String ad_applicationuse = editpost_applicationUseEdittext.getText().toString().trim();
                String ad_productcolor = editpost_productcolorEdittext.getText().toString().trim();
                String ad_productavailablity = editpost_productavailabilityEdittext.getText().toString().trim();


                // Requirement edits are written without any empty-field check, so blank fields are
                // stored as empty strings.
                if(ad_type.equals("Want to buy")){
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.ALL_REQUIREMENTS)
                            .child(post_key);
                    // Writes go to the requirements node under post_key; the child names match
                    // those used in the sell branch.
                    ref.child("ad_auto_address").setValue(ad_address);
                    ref.child("ad_quantity").setValue(ad_quantity);
                    ref.child("ad_desc").setValue(ad_desc);
                    ref.child("ad_price").setValue(ad_price);
                    ref.child("ad_packaging").setValue(ad_packing);
                    ref.child("ad_discount").setValue(ad_discount);
                    ref.child("ad_netprice").setValue(ad_netprice);
                    ref.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                    ref.child("ad_gst").setValue(gst[gstPos]);
                    ref.child("ad_productcompanyname").setValue(ad_companyname);
                    ref.child("ad_productcode").setValue(ad_productcode);
                    ref.child("ad_applicationuse").setValue(ad_applicationuse);
                    ref.child("ad_productcolor").setValue(ad_productcolor);
                    ref.child("ad_productavailability").setValue(ad_productavailablity);
                    // The confirmation's ok button opens the requirements list and finishes this
                    // screen, so Back does not return to the edited form.
                    new MaDialog.Builder(Edit_PostActivity.this)
                            .setTitle("Done")
                            .setMessage("Your changes has been uploaded successfully")
                            .setPositiveButtonText("ok")
                            .setButtonOrientation(0)
                            .setPositiveButtonListener(new MaDialogListener() {
                                @Override
                                public void onClick() {
                                    Intent i = new Intent(Edit_PostActivity.this, RequirementActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);
                                    finish();
                                }
                            })
                            .build();
                } else if(ad_type.equals("Want to sell")){
                    // Only these nine values are checked, and the two spinner values can never be
                    // empty, so in practice the seven text fields decide; company name, product
                    // code, application use, colour and availability may still be saved empty.
                    if(!ad_address.isEmpty() && !ad_quantity.isEmpty() && !ad_desc.isEmpty()
                            && !ad_price.isEmpty() && !ad_packing.isEmpty() && !ad_netprice.isEmpty() &&
                            !ad_discount.isEmpty() && !ad_gurantee.isEmpty() && !ad_gst.isEmpty()){
                        // The sell listing is written in up to three places with identical fields,
                        // and each copy has to be updated for the listing to look the same
                        // everywhere it is read.
                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.ALL_POSTS)
                                .child(post_key);
                        ref.child("ad_auto_address").setValue(ad_address);
                        ref.child("ad_quantity").setValue(ad_quantity);
                        ref.child("ad_desc").setValue(ad_desc);
                        ref.child("ad_price").setValue(ad_price);
                        ref.child("ad_packaging").setValue(ad_packing);
                        ref.child("ad_discount").setValue(ad_discount);
                        ref.child("ad_netprice").setValue(ad_netprice);
                        ref.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                        ref.child("ad_gst").setValue(gst[gstPos]);
                        ref.child("ad_productcompanyname").setValue(ad_companyname);
                        ref.child("ad_productcode").setValue(ad_productcode);
                        ref.child("ad_applicationuse").setValue(ad_applicationuse);
                        ref.child("ad_productcolor").setValue(ad_productcolor);
                        ref.child("ad_productavailability").setValue(ad_productavailablity);



                        // The per-user copy is keyed by the signed-in user's uid, so saving needs
                        // a current user; it is read from Firebase Auth on each save.
                        DatabaseReference ref3 = FirebaseDatabase.getInstance().getReference(Constants.POSTS_FILTER)
                                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                .child(post_key);
                        ref3.child("ad_auto_address").setValue(ad_address);
                        ref3.child("ad_quantity").setValue(ad_quantity);
                        ref3.child("ad_desc").setValue(ad_desc);
                        ref3.child("ad_price").setValue(ad_price);
                        ref3.child("ad_packaging").setValue(ad_packing);
                        ref3.child("ad_discount").setValue(ad_discount);
                        ref3.child("ad_netprice").setValue(ad_netprice);
                        ref3.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                        ref3.child("ad_gst").setValue(gst[gstPos]);
                        ref3.child("ad_productcompanyname").setValue(ad_companyname);
                        ref3.child("ad_productcode").setValue(ad_productcode);
                        ref3.child("ad_applicationuse").setValue(ad_applicationuse);
                        ref3.child("ad_productcolor").setValue(ad_productcolor);
                        ref3.child("ad_productavailability").setValue(ad_productavailablity);

                        // Only these two categories have their own node; for any other category
                        // the two writes above still happen, but no dialog is built and the screen
                        // stays open.
                        if(ad_category.equals("Electrical Dealers")) {
                            DatabaseReference ref2 = FirebaseDatabase.getInstance().getReference(Constants.ELECTRICAL_DEALER_POST)
                                    .child(post_key);
                            ref2.child("ad_auto_address").setValue(ad_address);
                            ref2.child("ad_quantity").setValue(ad_quantity);
                            ref2.child("ad_desc").setValue(ad_desc);
                            ref2.child("ad_price").setValue(ad_price);
                            ref2.child("ad_packaging").setValue(ad_packing);
                            ref2.child("ad_discount").setValue(ad_discount);
                            ref2.child("ad_netprice").setValue(ad_netprice);
                            ref2.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                            ref2.child("ad_gst").setValue(gst[gstPos]);
                            ref2.child("ad_productcompanyname").setValue(ad_companyname);
                            ref2.child("ad_productcode").setValue(ad_productcode);
                            ref2.child("ad_applicationuse").setValue(ad_applicationuse);
                            ref2.child("ad_productcolor").setValue(ad_productcolor);
                            ref2.child("ad_productavailability").setValue(ad_productavailablity);
                            // After a sell edit the ok button goes to the home screen and finishes
                            // this activity.
                            new MaDialog.Builder(Edit_PostActivity.this)
                                    .setTitle("Done")
                                    .setMessage("Your changes has been uploaded successfully")
                                    .setPositiveButtonText("ok")
                                    .setButtonOrientation(0)
                                    .setPositiveButtonListener(new MaDialogListener() {
                                        @Override
                                        public void onClick() {
                                            Intent i = new Intent(Edit_PostActivity.this, HomeActivity.class);
                                            startActivity(i);
                                            overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);
                                            finish();
                                        }
                                    })
                                    .build();
                        } else if(ad_category.equals("Hardware Dealers")){
                            // Same field set as the electrical branch, written under the hardware
                            // dealers node.
                            DatabaseReference ref2 = FirebaseDatabase.getInstance().getReference(Constants.HARDWARE_DEALER_POST)
                                    .child(post_key);
                            ref2.child("ad_auto_address").setValue(ad_address);
                            ref2.child("ad_quantity").setValue(ad_quantity);
                            ref2.child("ad_desc").setValue(ad_desc);
                            ref2.child("ad_price").setValue(ad_price);
                            ref2.child("ad_packaging").setValue(ad_packing);
                            ref2.child("ad_discount").setValue(ad_discount);
                            ref2.child("ad_netprice").setValue(ad_netprice);
                            ref2.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                            ref2.child("ad_gst").setValue(gst[gstPos]);
                            ref2.child("ad_productcompanyname").setValue(ad_companyname);
                            ref2.child("ad_productcode").setValue(ad_productcode);
                            ref2.child("ad_applicationuse").setValue(ad_applicationuse);
                            ref2.child("ad_productcolor").setValue(ad_productcolor);
                            ref2.child("ad_productavailability").setValue(ad_productavailablity);
                            new MaDialog.Builder(Edit_PostActivity.this)
                                    .setTitle("Done")
                                    .setMessage("Your changes has been uploaded successfully")
                                    .setPositiveButtonText("ok")
                                    .setButtonOrientation(0)
                                    .setPositiveButtonListener(new MaDialogListener() {
                                        @Override
                                        public void onClick() {
                                            Intent i = new Intent(Edit_PostActivity.this, HomeActivity.class);
                                            startActivity(i);
                                            overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);
                                            finish();
                                        }
                                    })
                                    .build();
                        }
                    } else{
                        // Nothing is written when any checked field is empty; the user stays on
                        // the form with the input kept.
                        Toast.makeText(Edit_PostActivity.this, "Looks like you are missing something!!!"
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
