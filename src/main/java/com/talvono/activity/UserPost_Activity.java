/*
 * Collects product details for a buy or sell post, lets the user attach images, and stores the
 * post in Firebase Realtime Database after uploading the images to Firebase Storage. onCreate
 * reads the title, address, description, category and post type from the launching Intent, picks
 * the target database node by post type, and wires two spinners, an add-images button and a Done
 * button. Picked images come back through onActivityResult, where they are copied, compressed and
 * queued in selected; both the preview grid and the upload methods read that list. Done marks
 * empty inputs in red, then calls UploadRequirement for buying posts or, when every input and at
 * least one image is present, UploadImages for selling posts. Each image's upload callbacks read
 * the user's profile once and write every post field under the same push key, and the shared count
 * field decides which callback leaves the screen.
 */
package com.talvono.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.HomeActivity;
import com.talvono.R;
import com.talvono.adapters.ImageUploadPreviewAdapter;
import com.talvono.common.Constants;
import com.talvono.custom.imagecompressor.Compressor;
import com.talvono.custom.imagecompressor.FileUtil;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.wajahatkarim3.easymoneywidgets.EasyMoneyEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jrizani.jrspinner.JRSpinner;

/**
 * Screen state is kept in fields so that the anonymous click, picker and Firebase callbacks can
 * all reach it; several of these fields are rewritten both when Done is pressed and again inside
 * each upload callback.
 */
public class UserPost_Activity extends AppCompatActivity {

    /**
     * Most recent batch returned by the image picker; each result replaces it, while the
     * compressed copies build up in selected.
     */
    private ArrayList<Image> images_picker_images;

    /**
     * URIs of compressed image files waiting to be uploaded. onActivityResult appends to it, so
     * images from several picks add up; the preview adapter shows this same list, the selling
     * check on Done requires it to be non-empty, and the upload methods start one upload per
     * entry.
     */
    private ArrayList<Uri> selected;

    /**
     * user_info_ref points at the signed-in user's profile node; allposts_ref is chosen in
     * onCreate from the post type; the two dealer references receive copies of selling posts by
     * category; post_filter_ref receives a copy filed under the user id and then the post key.
     */
    DatabaseReference user_info_ref,allposts_ref,electricaldealer_ref,hardwaredealer_ref,post_filter_ref;

    /**
     * Scratch files for the image being processed in onActivityResult: the copied original and its
     * compressed output. Both are overwritten for each image, and only the compressed file's URI
     * is kept.
     */
    private File adsimages_actualImage,adsimages_compressedImage;

    FirebaseAuth  mAuth;



    /**
     * Storage folder for post images; each upload creates a child named "images" followed directly
     * by a random UUID, so two uploads of the same file get different names.
     */
    StorageReference imagestorageRef;
    /**
     * Created in onActivityResult once an image has been compressed. The upload paths call
     * notifyDataSetChanged on it only when selected is non-empty, and that can only happen after
     * onActivityResult has created it.
     */
    private ImageUploadPreviewAdapter image_previewAdapter;
    /**
     * Download URLs gathered from finished uploads. Each post write stores the list as it stands
     * when that write runs, so a write made after more uploads have finished carries more URLs and
     * replaces the shorter list at the same images child.
     */
    private ArrayList<String> listofdownloadUri;

    /**
     * Post details passed in through the launching Intent and read once in onCreate; they are
     * copied unchanged into every node the post is written to.
     */
    String title,autoaddress,desc ,category, postType;

    ImageButton addImagesButton;
    RecyclerView recyclerView;

    /**
     * Dropdowns for the GST rate and the guarantee period. Their click listeners only record the
     * chosen index, and the text is looked up in the arrays below when the post is written.
     */
    JRSpinner gstSpinner,guranteeSpinner;

    /**
     * GST options indexed by gstPos, so a post whose spinner was never touched stores "5%".
     */
    String[] gst={"5%","12%","18%","28%"};
    /**
     * Guarantee options indexed by guarantee_pos, so the default is "1 Year" and position 5 gives
     * "No Guarantee".
     */
    String[] gurantee_years={"1 Year","2 Years","3 Years","4 Years","5 Years","No Guarantee"};

    String productColor;

    /**
     * Product detail inputs. Each is read and trimmed on Done for validation, then read again in
     * the upload callbacks when the post is written.
     */
    EditText quantityEdittext,applicationuseEdittext,productColorEdittext,netrateEdittext
            ,packagingEdittext,disountEdittext,productcompanynameEdittext,productAvailabilityEdittext,
            userpost_productCodeEdittext;

    /**
     * Trimmed text of the inputs. These are overwritten on every Done tap and again by every
     * upload callback, so the stored values are what the inputs hold when a callback runs, not
     * when Done was pressed.
     */
    String packaging,disount,productCompanyName,applicationUse,productAvailability,netRate,productCode;

    /**
     * Price input, read with getFormattedString, so the price is stored as the widget's formatted
     * text rather than as a number.
     */
    EasyMoneyEditText priceEdittext;

    /**
     * Starts validation and upload; it is disabled while uploads are under way.
     */
    Button doneButton;

    /**
     * Selected spinner positions, 0 until the user picks. Both are used directly as array indexes
     * when the post is written.
     */
    int gstPos=0,guarantee_pos=0;

    /**
     * Number of image callbacks still to finish for the current post. It is set to the number of
     * queued images, each profile-read callback subtracts one, and the callback that brings it to
     * zero opens the next screen and finishes this one.
     */
    int count;



    /**
     * Sets up the screen: colours the status bar, creates the lists, resolves the database and
     * storage references, reads the Intent extras, binds the views, and attaches the spinner,
     * picker and Done listeners. Nothing is uploaded here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window =getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.blue));

        // Has to run before the findViewById calls below, because the views only exist once this
        // layout is inflated.
        setContentView(R.layout.activity_user_post_);

        // Both lists are created before any listener is attached, so the picker result and the
        // Done check always find a list to work on.
        images_picker_images=new ArrayList<>();

        selected=new ArrayList<>();

        mAuth=FirebaseAuth.getInstance();



        // Needs a signed-in user. The uid taken here fixes which profile node the name, email and
        // phone number are read from for the whole life of the screen.
        user_info_ref= FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION)
                .child(mAuth.getCurrentUser().getUid());

        // Category node; a selling post is copied here only when its category is "Electrical
        // Dealers".
        electricaldealer_ref=FirebaseDatabase.getInstance().getReference(Constants.ELECTRICAL_DEALER_POST);

        // Copy target for selling posts whose category is "Hardware Dealers".
        hardwaredealer_ref= FirebaseDatabase.getInstance().getReference(Constants.HARDWARE_DEALER_POST);

        // Index node; every selling post is also written here, under the author's uid.
        post_filter_ref=FirebaseDatabase.getInstance().getReference(Constants.POSTS_FILTER);



        // Storage folder that every image upload from this screen goes into.
        imagestorageRef= FirebaseStorage.getInstance().getReference(Constants.ALL_IMAGES_STORAGE);
        listofdownloadUri=new ArrayList<>();

        // postType has to be exactly "Want to buy" or "Want to sell". allposts_ref is assigned
        // only for those two values, and the Done handler branches on the same strings.
        title=getIntent().getStringExtra("title");
        autoaddress=getIntent().getStringExtra("autoaddress");
        desc=getIntent().getStringExtra("desc");
        category=getIntent().getStringExtra("category");
        postType=getIntent().getStringExtra("postType");

        //for Post
        if (postType.equals("Want to buy")){
            // Buying posts are written to the requirements node.
            allposts_ref= FirebaseDatabase.getInstance().getReference(Constants.ALL_REQUIREMENTS);

        }else if (postType.equals("Want to sell")){

            // Selling posts are written to the general posts node.
            allposts_ref= FirebaseDatabase.getInstance().getReference(Constants.ALL_POSTS);

        }


        addImagesButton=findViewById(R.id.userpost_upload_addimageButton);
        // Preview grid of queued images; it is hidden in onCreate and made visible in
        // onActivityResult once an image has been added.
        recyclerView=findViewById(R.id.userpost_upload_imagePreviewRecyclerview);
        doneButton=findViewById(R.id.userpost_doneButton);
        gstSpinner=findViewById(R.id.userpost_gstJspinner);
        guranteeSpinner=findViewById(R.id.userpost_warrantyJspinner);

        // The ten product inputs. The same views are read on Done and again inside each upload
        // callback.
        quantityEdittext=findViewById(R.id.userpost_quantityEdittext);
        priceEdittext=findViewById(R.id.userpost_priceEdittext);
        packagingEdittext=findViewById(R.id.userpost_packagingSizeEdittext);
        disountEdittext=findViewById(R.id.userpost_discountEdittext);
        productcompanynameEdittext=findViewById(R.id.userpost_productCompanyNameEdittext);
        applicationuseEdittext=findViewById(R.id.userpost_applicationUseEdittext);
        productColorEdittext=findViewById(R.id.userpost_productColorEdittext);
        productAvailabilityEdittext=findViewById(R.id.userpost_productAvailabilityEdittext);
        netrateEdittext=findViewById(R.id.userpost_productNetrateEdittext);
        userpost_productCodeEdittext=findViewById(R.id.userpost_productCodeEdittext);





        //image preview stays hidden until images are picked
        recyclerView.setVisibility(View.GONE);

        // Both spinners show the option strings from the arrays above, with a tinted expand arrow.
        gstSpinner.setItems(gst);
        gstSpinner.setExpandTint(R.color.jrspinner_color_default);

        guranteeSpinner.setItems(gurantee_years);
        guranteeSpinner.setExpandTint(R.color.jrspinner_color_default);

        gstSpinner.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the index is kept; the matching text is taken from gst when a post is
                // written.
                gstPos=position;
            }
        });

        guranteeSpinner.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the index is kept; the matching text is taken from gurantee_years when a
                // post is written.
                guarantee_pos=position;
            }
        });



        addImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the picker in multi-select mode with up to 10 images per pick. The chosen
                // images arrive later in onActivityResult, not here. Because selected is appended
                // to, repeated picks can queue more than 10 images in total.
                ImagePicker.create(UserPost_Activity.this)
                        .returnMode(ReturnMode.NONE) // set whether pick and /or camera action should return immediate result or not.
                        .folderMode(true) // set folder mode
                        .toolbarFolderTitle("Folder") // folder selection title
                        .toolbarImageTitle("Tap to select") // image selection title
                        .toolbarArrowColor(Color.WHITE) // Toolbar 'up' arrow color
                        .multi() // multi mode
                        .limit(10) // max images can be selected
                        .imageDirectory("Camera")   // directory name for captured image
                        .start();


            }
        });



        //Done
        doneButton.setOnClickListener(new View.OnClickListener() {
            // Reads and validates every input, then starts the upload path that matches postType.
            @Override
            public void onClick(View v) {
                //Posts details
                String quantity=quantityEdittext.getText().toString().trim();
                // The price is taken as the widget's formatted text, and the emptiness check below
                // is applied to that text.
                String price=priceEdittext.getFormattedString();
                netRate=netrateEdittext.getText().toString().trim();
                packaging=packagingEdittext.getText().toString().trim();
                disount=disountEdittext.getText().toString().trim();
                productCompanyName=productcompanynameEdittext.getText().toString().trim();
                applicationUse=applicationuseEdittext.getText().toString().trim();
                productColor=productColorEdittext.getText().toString().trim();
                productAvailability=productAvailabilityEdittext.getText().toString().trim();
                productCode=userpost_productCodeEdittext.getText().toString().trim();

                // Each check below gives an empty input a red outline and a red hint and requests
                // focus, and resets a filled input to white so that a mark left by an earlier tap
                // clears. Every check runs even after one fails, so all empty inputs are marked.
                // Focus ends on the last empty one in this order; for example, with packaging and
                // price both empty, both turn red and price keeps focus.
                if (packaging.isEmpty()){
                    packagingEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    packagingEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    packagingEdittext.requestFocus();
                }else {
                    packagingEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    packagingEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (netRate.isEmpty()){
                    netrateEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    netrateEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    netrateEdittext.requestFocus();
                }else {
                    netrateEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    netrateEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (disount.isEmpty()){
                    disountEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    disountEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    disountEdittext.requestFocus();
                }else {
                    disountEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    disountEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (quantity.isEmpty()){
                    quantityEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    quantityEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    quantityEdittext.requestFocus();
                }else {
                    quantityEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    quantityEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (productAvailability.isEmpty()){
                    productAvailabilityEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    productAvailabilityEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    productAvailabilityEdittext.requestFocus();
                }else {
                    productAvailabilityEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    productAvailabilityEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (productColor.isEmpty()){
                    productColorEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    productColorEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    productColorEdittext.requestFocus();
                }else {
                    productColorEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    productColorEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (applicationUse.isEmpty()){
                    applicationuseEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    applicationuseEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    applicationuseEdittext.requestFocus();
                }else {
                    applicationuseEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    applicationuseEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (productCode.isEmpty()){
                    userpost_productCodeEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    userpost_productCodeEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    userpost_productCodeEdittext.requestFocus();
                }else {
                    userpost_productCodeEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    userpost_productCodeEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                if (productCompanyName.isEmpty()){
                    productcompanynameEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    productcompanynameEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    productcompanynameEdittext.requestFocus();
                }else {
                    productcompanynameEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    productcompanynameEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                // Price is checked last, so whenever it is empty it is the input left holding
                // focus.
                if (price.isEmpty()){
                    priceEdittext.setBackground(getResources().getDrawable(R.drawable.outline_red));
                    priceEdittext.setHintTextColor(getResources().getColor(R.color.red));
                    priceEdittext.requestFocus();
                }else {
                    priceEdittext.setBackground(getResources().getDrawable(R.drawable.outline_white));
                    priceEdittext.setHintTextColor(getResources().getColor(R.color.white));
                }

                // The buying path calls UploadRequirement without checking the inputs or images;
                // empty inputs are only marked red above. The selling path requires all of them.
                if (postType.equals("Want to buy")){
                    UploadRequirement();
                }else if (postType.equals("Want to sell")){

                    // A selling post needs at least one queued image and every input filled.
                    // Otherwise a toast is shown, nothing is uploaded and Done stays enabled; for
                    // example, filled inputs with no picked image stop here.
                    if (selected.size()==0||price.isEmpty()||quantity.isEmpty()||packaging.isEmpty()||disount.isEmpty()
                            ||productCompanyName.isEmpty()||applicationUse.isEmpty()||productColor.isEmpty()||productAvailability.isEmpty()
                            ||netRate.isEmpty()||productCode.isEmpty()){

                        Toast.makeText(UserPost_Activity.this, "Please fill all details, It's mandatory", Toast.LENGTH_SHORT).show();

                    }else {

                        // Starts one upload for each queued image.
                        UploadImages();
                    }
                }

            }
        });



    }

    /**
     * Receives the picker result. Each image is copied into a file and compressed, its compressed
     * file URI is appended to selected, and the preview grid is refreshed. An image that fails to
     * copy or compress is skipped, and the rest still go through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that do not come from the image picker are left alone.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // getImages returns a List; the cast relies on it being an ArrayList.
            images_picker_images = (ArrayList<Image>) ImagePicker.getImages(data);
            for (int i = 0; i < images_picker_images.size(); i++) {
                // The picker gives a file path; ConvertToUri turns it into a file URI string,
                // which is parsed back into a Uri for FileUtil.
                Uri actual = Uri.parse(ConvertToUri(images_picker_images.get(i).getPath()));



                //getting images and storing it to file and compressing it
                try {
                    // An image that can't be copied is left out.
                    adsimages_actualImage = FileUtil.from(this, actual);
                } catch (IOException e) {
                    // The failure is only logged, and the loop moves on to the next image.
                    e.printStackTrace();
                    continue;
                }
                //for Compression
                try {
                    // Scales the image down to fit within 640 by 480 and re-encodes it as WEBP at
                    // quality 30; only this smaller file is uploaded.
                    adsimages_compressedImage = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(30)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                            .compressToFile(adsimages_actualImage);
                } catch (IOException e) {
                    // The failure is only logged, and the loop moves on to the next image.
                    e.printStackTrace();
                    continue;
                }
                // An image that can't be compressed is left out as well.
                Uri actualCompressed = Uri.fromFile(adsimages_compressedImage);
                // Appended rather than replaced, so images from earlier picks stay queued.
                selected.add(actualCompressed);
                // The adapter and a four-column grid are rebuilt each time an image is added.
                // Because the adapter wraps selected itself, the grid shows every image queued so
                // far.
                image_previewAdapter=new ImageUploadPreviewAdapter(selected,this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(image_previewAdapter);
                image_previewAdapter.notifyDataSetChanged();
                //show the image preview
                recyclerView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Uploads every queued image for a selling post. As each download URL comes back, it writes
     * the post under one push key to the main node, to the matching dealer node and to the user's
     * filter node. Done calls it only after the selling checks pass.
     */
    private void UploadImages() {

        // One key is generated per call and reused for all four references, so the same post sits
        // under the same key in each node; db4 adds the author's uid as an extra level above the
        // key.
        String pushId=allposts_ref.push().getKey();
        DatabaseReference db=allposts_ref.child(pushId);
        DatabaseReference db2=electricaldealer_ref.child(pushId);
        DatabaseReference db3=hardwaredealer_ref.child(pushId);
        DatabaseReference db4=post_filter_ref.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(pushId);

        if (!selected.isEmpty()){

            // Set once from the list size before any callback runs, because the callbacks clear
            // selected. Done stays off while the uploads run, and comes back if one fails.
            count=selected.size();
            // Disabled before the loop so that a second tap cannot start another set of uploads
            // under a new push key.
            doneButton.setEnabled(false);

            // All uploads start together in this loop, each with its own progress dialog and
            // storage child, and their callbacks may complete in any order.
            for (Uri Image_uri :selected){

                //Progressdailog box
                ProgressDialog progressDialog=new ProgressDialog(UserPost_Activity.this);
                // The dialog cannot be dismissed by tapping outside it; it is closed by its own
                // upload's success or failure listener.
                progressDialog.setTitle("Uploading...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // Declared final so that the inner callbacks can ask this upload for its download
                // URL.
                final StorageReference storageReference=imagestorageRef.child("images"  + UUID.randomUUID().toString());

                // putFile starts the upload. Success leads to getDownloadUrl and then a one-time
                // profile read that writes the post; failure re-enables Done; progress updates the
                // dialog text.
                storageReference
                        .putFile(Image_uri)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // Closes only this image's dialog; the others stay open until
                                // their own uploads end.
                                progressDialog.dismiss();
                                image_previewAdapter.notifyDataSetChanged();

                                //finding download url of that image
                                storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        // The URL is added before the profile read, so the list
                                        // written below includes this image.
                                        listofdownloadUri.add(uri.toString());

                                        selected.clear();  // clear Images from UserPostActivity.
                                        //Posts details
                                        String quantity=quantityEdittext.getText().toString().trim();
                                        // The inputs are read again here rather than reused from
                                        // Done, because the values read there were local to the
                                        // click handler.
                                        String price=priceEdittext.getFormattedString();
                                        packaging=packagingEdittext.getText().toString().trim();
                                        disount=disountEdittext.getText().toString().trim();
                                        productCompanyName=productcompanynameEdittext.getText().toString().trim();
                                        applicationUse=applicationuseEdittext.getText().toString().trim();
                                        productColor=productColorEdittext.getText().toString().trim();
                                        productAvailability=productAvailabilityEdittext.getText().toString().trim();
                                        netRate=netrateEdittext.getText().toString().trim();
                                        productCode=userpost_productCodeEdittext.getText().toString().trim();
                                        // Local device time as hours, minutes and seconds on a
                                        // 24-hour clock, for example 14:05:09; the server
                                        // timestamp is written separately.
                                        Time nowTime=new Time(Time.getCurrentTimezone());
                                        nowTime.setToNow();
                                        String time=nowTime.format("%k:%M:%S");
                                        // A buying post writes only the main node; the category
                                        // and filter copies are written only for selling posts.
                                        if (postType.equals("Want to buy")){
                                            // Reads the profile once without staying subscribed.
                                            // The post is written inside the callback because the
                                            // name, email and phone number are only available
                                            // there.
                                            user_info_ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    // The profile must hold name, email and
                                                    // phone_number. getValue() returns null for a
                                                    // missing child, and calling toString on it would
                                                    // throw before anything is written.
                                                    String name=snapshot.child("name").getValue().toString();
                                                    String email=snapshot.child("email").getValue().toString();
                                                    String phone_number=snapshot.child("phone_number").getValue().toString();

                                                    // Fields are written one child at a time under this
                                                    // post's key, each as its own write.
                                                    db.child("user_id").setValue(mAuth.getCurrentUser().getUid());
                                                    db.child("user_name").setValue(name);
                                                    db.child("user_email").setValue(email);
                                                    db.child("user_phonenumber").setValue(phone_number);
                                                    db.child("ad_type").setValue(postType);
                                                    db.child("ad_title").setValue(title);
                                                    db.child("ad_category").setValue(category);
                                                    db.child("ad_desc").setValue(desc);
                                                    db.child("ad_auto_address").setValue(autoaddress);
                                                    // The spinner index becomes text here; for example,
                                                    // guarantee_pos 1 stores "2 Years".
                                                    db.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                                                    // For example, gstPos 2 stores "18%".
                                                    db.child("ad_gst").setValue(gst[gstPos]);
                                                    db.child("ad_netprice").setValue(netRate);
                                                    db.child("ad_packaging").setValue(packaging);
                                                    db.child("ad_discount").setValue(disount);
                                                    db.child("ad_productcompanyname").setValue(productCompanyName);
                                                    db.child("ad_applicationuse").setValue(applicationUse);
                                                    db.child("ad_productcolor").setValue(productColor);
                                                    db.child("ad_productavailability").setValue(productAvailability);
                                                    db.child("ad_productcode").setValue(productCode);
                                                    db.child("ad_quantity").setValue(quantity);
                                                    db.child("ad_price").setValue(price);
                                                    // Writes the whole URL list collected so far.
                                                    db.child("images").setValue(listofdownloadUri);
                                                    // TIMESTAMP is a placeholder that the Firebase
                                                    // server replaces with its own time in milliseconds
                                                    // since the epoch.
                                                    db.child("timestamp").setValue(ServerValue.TIMESTAMP);
                                                    db.child("time").setValue(time);

                                                    // With three images, count starts at 3. The third
                                                    // profile callback to run brings it to 0 and goes to
                                                    // the home screen, while the first two only write.
                                                    count=count-1;
                                                    if (count==0){
                                                        Intent intent=new Intent(UserPost_Activity.this,HomeActivity.class);
                                                        startActivity(intent);
                                                        // Removes this screen from the back stack, so Back
                                                        // does not return to the filled form.
                                                        finish();

                                                    }

                                                }

                                                // A cancelled profile read writes nothing for this
                                                // image.
                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });

                                        }else if (postType.equals("Want to sell")){

                                            // A selling post goes to the main node first, then to
                                            // a dealer node when the category matches, then to the
                                            // user's filter node.
                                            user_info_ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                    String name=snapshot.child("name").getValue().toString();
                                                    String email=snapshot.child("email").getValue().toString();
                                                    String phone_number=snapshot.child("phone_number").getValue().toString();

                                                    // Main-node fields; here the net rate is stored
                                                    // under ad_netprice only.
                                                    db.child("user_id").setValue(mAuth.getCurrentUser().getUid());
                                                    db.child("user_name").setValue(name);
                                                    db.child("user_email").setValue(email);
                                                    db.child("user_phonenumber").setValue(phone_number);
                                                    db.child("ad_title").setValue(title);
                                                    db.child("ad_category").setValue(category);
                                                    db.child("ad_desc").setValue(desc);
                                                    db.child("ad_auto_address").setValue(autoaddress);
                                                    db.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                                                    db.child("ad_gst").setValue(gst[gstPos]);
                                                    db.child("ad_netprice").setValue(netRate);
                                                    db.child("ad_packaging").setValue(packaging);
                                                    db.child("ad_discount").setValue(disount);
                                                    db.child("ad_type").setValue(postType);
                                                    db.child("ad_quantity").setValue(quantity);
                                                    db.child("ad_price").setValue(price);
                                                    db.child("ad_productcompanyname").setValue(productCompanyName);
                                                    db.child("ad_applicationuse").setValue(applicationUse);
                                                    db.child("ad_productcolor").setValue(productColor);
                                                    db.child("ad_productavailability").setValue(productAvailability);
                                                    db.child("ad_netprice").setValue(netRate);
                                                    db.child("ad_productcode").setValue(productCode);
                                                    db.child("images").setValue(listofdownloadUri);
                                                    db.child("timestamp").setValue(ServerValue.TIMESTAMP);
                                                    db.child("time").setValue(time);


                                                    //------> by category
                                                    //ELECTRICAL DEALER POST
                                                    if (category.equals("Electrical Dealers")){

                                                        // Runs only when category equals "Electrical
                                                        // Dealers" exactly; any other category gets no copy
                                                        // in this node.
                                                        db2.child("user_id").setValue(mAuth.getCurrentUser().getUid());
                                                        db2.child("user_name").setValue(name);
                                                        db2.child("user_email").setValue(email);
                                                        db2.child("user_phonenumber").setValue(phone_number);
                                                        db2.child("ad_title").setValue(title);
                                                        db2.child("ad_category").setValue(category);
                                                        db2.child("ad_desc").setValue(desc);
                                                        db2.child("ad_auto_address").setValue(autoaddress);
                                                        db2.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                                                        db2.child("ad_gst").setValue(gst[gstPos]);
                                                        db2.child("ad_netprice").setValue(netRate);
                                                        db2.child("ad_packaging").setValue(packaging);
                                                        db2.child("ad_discount").setValue(disount);
                                                        db2.child("ad_type").setValue(postType);
                                                        db2.child("ad_quantity").setValue(quantity);
                                                        db2.child("ad_price").setValue(price);
                                                        db2.child("images").setValue(listofdownloadUri);
                                                        db2.child("timestamp").setValue(ServerValue.TIMESTAMP);
                                                        db2.child("time").setValue(time);

                                                        //Electrical dealer post
                                                        db2.child("ad_productcompanyname").setValue(productCompanyName);
                                                        db2.child("ad_applicationuse").setValue(applicationUse);
                                                        db2.child("ad_productcolor").setValue(productColor);
                                                        db2.child("ad_productavailability").setValue(productAvailability);
                                                        // The dealer and filter copies store the net rate
                                                        // under both ad_netprice and ad_netrate, while the
                                                        // main node has only ad_netprice, so a reader of
                                                        // each node has to use a key that node carries.
                                                        db2.child("ad_netrate").setValue(netRate);
                                                        db2.child("ad_productcode").setValue(productCode);

                                                    }//HARDWARE DEALER POST
                                                    else if (category.equals("Hardware Dealers")){

                                                        // Runs only when category equals "Hardware Dealers"
                                                        // exactly. It writes the same set of fields as the
                                                        // electrical copy, in a different order.
                                                        db3.child("user_id").setValue(mAuth.getCurrentUser().getUid());
                                                        db3.child("user_name").setValue(name);
                                                        db3.child("user_email").setValue(email);
                                                        db3.child("user_phonenumber").setValue(phone_number);
                                                        db3.child("ad_title").setValue(title);
                                                        db3.child("ad_category").setValue(category);
                                                        db3.child("ad_desc").setValue(desc);
                                                        db3.child("ad_auto_address").setValue(autoaddress);
                                                        db3.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                                                        db3.child("ad_gst").setValue(gst[gstPos]);
                                                        db3.child("ad_netprice").setValue(netRate);
                                                        db3.child("ad_packaging").setValue(packaging);
                                                        db3.child("ad_discount").setValue(disount);
                                                        db3.child("ad_type").setValue(postType);
                                                        db3.child("ad_quantity").setValue(quantity);
                                                        db3.child("ad_price").setValue(price);
                                                        db3.child("images").setValue(listofdownloadUri);

                                                        //Hardware dealer post
                                                        db3.child("ad_productcompanyname").setValue(productCompanyName);
                                                        db3.child("ad_applicationuse").setValue(applicationUse);
                                                        db3.child("ad_productcolor").setValue(productColor);
                                                        db3.child("ad_productavailability").setValue(productAvailability);
                                                        db3.child("ad_netrate").setValue(netRate);
                                                        db3.child("ad_productcode").setValue(productCode);
                                                        db3.child("timestamp").setValue(ServerValue.TIMESTAMP);
                                                        db3.child("time").setValue(time);


                                                    }


                                                    //POST FILTER COMMON POST
                                                    db4.child("user_id").setValue(mAuth.getCurrentUser().getUid());
                                                    // Filter copy, written for every selling post
                                                    // whatever its category, nested under the author's
                                                    // uid and then the post key.
                                                    db4.child("user_name").setValue(name);
                                                    db4.child("user_email").setValue(email);
                                                    db4.child("user_phonenumber").setValue(phone_number);
                                                    db4.child("ad_title").setValue(title);
                                                    db4.child("ad_category").setValue(category);
                                                    db4.child("ad_desc").setValue(desc);
                                                    db4.child("ad_auto_address").setValue(autoaddress);
                                                    db4.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                                                    db4.child("ad_gst").setValue(gst[gstPos]);
                                                    db4.child("ad_netprice").setValue(netRate);
                                                    db4.child("ad_packaging").setValue(packaging);
                                                    db4.child("ad_discount").setValue(disount);
                                                    db4.child("ad_type").setValue(postType);

                                                    //common POST
                                                    db4.child("ad_productcompanyname").setValue(productCompanyName);
                                                    db4.child("ad_applicationuse").setValue(applicationUse);
                                                    db4.child("ad_productcolor").setValue(productColor);
                                                    db4.child("ad_productavailability").setValue(productAvailability);
                                                    db4.child("ad_netrate").setValue(netRate);
                                                    db4.child("ad_productcode").setValue(productCode);

                                                    //common
                                                    db4.child("ad_quantity").setValue(quantity);
                                                    db4.child("ad_price").setValue(price);
                                                    db4.child("images").setValue(listofdownloadUri);
                                                    db4.child("timestamp").setValue(ServerValue.TIMESTAMP);
                                                    db4.child("time").setValue(time);

                                                    // Same countdown as the buying branch; only the
                                                    // callback that reaches zero shows the confirmation
                                                    // toast and moves to the home screen.
                                                    count=count-1;
                                                    if (count==0){
                                                        Intent intent=new Intent(UserPost_Activity.this, HomeActivity.class);
                                                        startActivity(intent);
                                                        Toast.makeText(UserPost_Activity.this, "Your Post is live now.", Toast.LENGTH_SHORT).show();
                                                        finish();


                                                    }

                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });


                                        }

                                    }
                                });

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Closes this image's dialog and shows the exception message; the
                                // other uploads started by the same tap keep running.
                                progressDialog.dismiss();
                                doneButton.setEnabled(true);
                                Toast.makeText(UserPost_Activity.this, "Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        })
                        .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(@NonNull UploadTask.TaskSnapshot snapshot) {
                                // Percentage of bytes sent; for example, 250,000 of 1,000,000
                                // bytes gives 25.0, shown as "Uploaded 25%". The int cast
                                // truncates, so 99.9 shows as 99.
                                double progress=(100.0 * snapshot.getBytesTransferred())/ snapshot.getTotalByteCount();
                                progressDialog.setMessage("Uploaded "+(int)progress +"%");
                            }
                        });
            }

        }else {
            Toast.makeText(this, "No Image Selected", Toast.LENGTH_SHORT).show();
        }


    }


    private String ConvertToUri(String imagePath) {
        return Uri.fromFile(new File(imagePath)).toString();
    }

    /**
     * Stores a buying post under the requirements node. With queued images, it uploads them and
     * writes the post from each callback the same way UploadImages does. With none, it writes the
     * post at once with a placeholder image list and opens the requirements screen.
     */
    private void UploadRequirement() {
        // One push key per call, so every callback started by this call writes to the same post.
        String pushId=allposts_ref.push().getKey();
        DatabaseReference db=allposts_ref.child(pushId);
        // As in UploadImages, Done stays off while the post is stored.
        doneButton.setEnabled(false);

        if (!selected.isEmpty()){

            // Counts down once per queued image, as in UploadImages.
            count=selected.size();

            for (Uri Image_uri :selected){

                //Progressdailog box
                ProgressDialog progressDialog=new ProgressDialog(UserPost_Activity.this);
                progressDialog.setTitle("Uploading...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                final StorageReference storageReference=imagestorageRef.child("images"  + UUID.randomUUID().toString());

                storageReference
                        .putFile(Image_uri)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                progressDialog.dismiss();
                                // As noted for the field, selected being non-empty means
                                // onActivityResult has already created this adapter.
                                image_previewAdapter.notifyDataSetChanged();

                                //finding download url of that image
                                storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        // The URL is added before the write below, so this image
                                        // is included in the list it stores.
                                        listofdownloadUri.add(uri.toString());
                                        selected.clear();

                                        //Posts details
                                        String quantity=quantityEdittext.getText().toString().trim();
                                        String price=priceEdittext.getFormattedString();
                                        packaging=packagingEdittext.getText().toString().trim();
                                        disount=disountEdittext.getText().toString().trim();
                                        productCompanyName=productcompanynameEdittext.getText().toString().trim();
                                        applicationUse=applicationuseEdittext.getText().toString().trim();
                                        productColor=productColorEdittext.getText().toString().trim();
                                        productAvailability=productAvailabilityEdittext.getText().toString().trim();
                                        netRate=netrateEdittext.getText().toString().trim();
                                        productCode=userpost_productCodeEdittext.getText().toString().trim();
                                        Time nowTime=new Time(Time.getCurrentTimezone());
                                        nowTime.setToNow();
                                        String time=nowTime.format("%k:%M:%S");

                                        // Always true here, because this method is only called
                                        // from Done for buying posts and postType is never
                                        // reassigned.
                                        if (postType.equals("Want to buy")){

                                            user_info_ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    String name=snapshot.child("name").getValue().toString();
                                                    String email=snapshot.child("email").getValue().toString();
                                                    String phone_number=snapshot.child("phone_number").getValue().toString();

                                                    db.child("user_id").setValue(mAuth.getCurrentUser().getUid());
                                                    db.child("user_name").setValue(name);
                                                    db.child("user_email").setValue(email);
                                                    db.child("user_phonenumber").setValue(phone_number);
                                                    db.child("ad_type").setValue(postType);
                                                    db.child("ad_title").setValue(title);
                                                    db.child("ad_category").setValue(category);
                                                    db.child("ad_desc").setValue(desc);
                                                    db.child("ad_auto_address").setValue(autoaddress);
                                                    db.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                                                    db.child("ad_gst").setValue(gst[gstPos]);
                                                    db.child("ad_netprice").setValue(netRate);
                                                    db.child("ad_packaging").setValue(packaging);
                                                    db.child("ad_discount").setValue(disount);
                                                    db.child("ad_productcompanyname").setValue(productCompanyName);
                                                    db.child("ad_applicationuse").setValue(applicationUse);
                                                    db.child("ad_productcolor").setValue(productColor);
                                                    db.child("ad_productavailability").setValue(productAvailability);
                                                    db.child("ad_productcode").setValue(productCode);
                                                    db.child("ad_quantity").setValue(quantity);
                                                    db.child("ad_price").setValue(price);
                                                    db.child("images").setValue(listofdownloadUri);
                                                    db.child("timestamp").setValue(ServerValue.TIMESTAMP);
                                                    db.child("time").setValue(time);

                                                    // The callback that brings count to 0 opens the home
                                                    // screen and finishes this one.
                                                    count=count-1;
                                                    if (count==0){
                                                        Intent intent=new Intent(UserPost_Activity.this,HomeActivity.class);
                                                        startActivity(intent);
                                                        finish();


                                                    }

                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });

                                        }

                                    }
                                });

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressDialog.dismiss();
                                doneButton.setEnabled(true);
                                Toast.makeText(UserPost_Activity.this, "Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        })
                        .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(@NonNull UploadTask.TaskSnapshot snapshot) {
                                double progress=(100.0 * snapshot.getBytesTransferred())/ snapshot.getTotalByteCount();
                                progressDialog.setMessage("Uploaded "+(int)progress +"%");
                            }
                        });
            }

        }else {
            //Posts details
            String quantity=quantityEdittext.getText().toString().trim();
            // No upload callbacks are involved on this path, so the inputs are read once and the
            // post is written after a single profile read.
            String price=priceEdittext.getFormattedString();
            packaging=packagingEdittext.getText().toString().trim();
            disount=disountEdittext.getText().toString().trim();
            productCompanyName=productcompanynameEdittext.getText().toString().trim();
            applicationUse=applicationuseEdittext.getText().toString().trim();
            productColor=productColorEdittext.getText().toString().trim();
            productAvailability=productAvailabilityEdittext.getText().toString().trim();
            netRate=netrateEdittext.getText().toString().trim();
            productCode=userpost_productCodeEdittext.getText().toString().trim();
            Time nowTime=new Time(Time.getCurrentTimezone());
            nowTime.setToNow();
            String time=nowTime.format("%k:%M:%S");


            // Placeholder list holding the single string "null", so the images child is written as
            // a list even when nothing was uploaded.
            List<String> no_images=new ArrayList<>();
             no_images.add("null");


         // True for every call that reaches this branch, for the same reason as in the image path
         // above.
         if (postType.equals("Want to buy")){
             //Want to buy (This is for posting without images)
             user_info_ref.addListenerForSingleValueEvent(new ValueEventListener() {
                 @Override
                 public void onDataChange(@NonNull DataSnapshot snapshot) {
                     // Same profile requirement as in the image path: all three children have to
                     // exist.
                     String name=snapshot.child("name").getValue().toString();
                     String email=snapshot.child("email").getValue().toString();
                     String phone_number=snapshot.child("phone_number").getValue().toString();

                     db.child("user_id").setValue(mAuth.getCurrentUser().getUid());
                     db.child("user_name").setValue(name);
                     db.child("user_email").setValue(email);
                     db.child("user_phonenumber").setValue(phone_number);
                     db.child("ad_type").setValue(postType);
                     db.child("ad_title").setValue(title);
                     db.child("ad_category").setValue(category);
                     db.child("ad_desc").setValue(desc);
                     db.child("ad_auto_address").setValue(autoaddress);
                     db.child("ad_gurantee").setValue(gurantee_years[guarantee_pos]);
                     db.child("ad_gst").setValue(gst[gstPos]);
                     db.child("ad_netprice").setValue(netRate);
                     db.child("ad_packaging").setValue(packaging);
                     db.child("ad_discount").setValue(disount);
                     db.child("ad_productcompanyname").setValue(productCompanyName);
                     db.child("ad_applicationuse").setValue(applicationUse);
                     db.child("ad_productcolor").setValue(productColor);
                     db.child("ad_productavailability").setValue(productAvailability);
                     db.child("ad_productcode").setValue(productCode);
                     db.child("ad_quantity").setValue(quantity);
                     db.child("ad_price").setValue(price);
                     // Stores the placeholder list in place of download URLs.
                     db.child("images").setValue(no_images);
                     db.child("timestamp").setValue(ServerValue.TIMESTAMP);
                     db.child("time").setValue(time);

                     // Unlike the image paths, this one has no countdown: it shows the
                     // confirmation toast directly and opens RequirementActivity instead of the
                     // home screen.
                     Toast.makeText(UserPost_Activity.this, "Your Post is live now.", Toast.LENGTH_SHORT).show();
                     Intent intent=new Intent(UserPost_Activity.this,RequirementActivity.class);
                     startActivity(intent);
                     finish();

                 }

                 @Override
                 public void onCancelled(@NonNull DatabaseError error) {

                 }
             });

         }


        }
    }

}
