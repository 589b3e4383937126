/*
 * Runs the collage editing screen. A square collage view sits with a text sticker layer and a live
 * sticker layer inside a main area, and the callbacks from the navigation fragments go to the
 * collage's view controller. Each counted change or touch raises currentActionCount, and saving
 * sets it and saveActionCount to 1, so back navigation can compare the two to decide whether to
 * offer a save. Saving turns fl_main_area's drawing cache into a bitmap, writes it to a file under
 * Constants.SAVE_FOLDER_PATH and asks the media scanner to index it. After a fixed delay the share
 * screen opens and receives the path through GlobalData. Many views and lists are public static
 * fields, so they can be reached without an activity reference and they outlive any one instance.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.appnext.banners.BannerView;
import com.google.android.gms.ads.AdView;
import com.pridatia.camera.photoeditor.beauty.Custom.CollageCombineView;
import com.pridatia.camera.photoeditor.beauty.Custom.SharePreDataManager;
import com.pridatia.camera.photoeditor.beauty.Filter.TattooFilter;
import com.pridatia.camera.photoeditor.beauty.Fragment.AdjustNavigationFragment;
import com.pridatia.camera.photoeditor.beauty.Fragment.BackgroundFragment;
import com.pridatia.camera.photoeditor.beauty.Fragment.FilterFragment;
import com.pridatia.camera.photoeditor.beauty.Fragment.GridNavigationFragment;
import com.pridatia.camera.photoeditor.beauty.Fragment.MainNavigationFragment;
import com.pridatia.camera.photoeditor.beauty.Fragment.NavigationFragmentManager;
import com.pridatia.camera.photoeditor.beauty.Fragment.ReplaceNavigationFragment;
import com.pridatia.camera.photoeditor.beauty.Fragment.SingleEditNavigationFragment;
import com.pridatia.camera.photoeditor.beauty.Live_Sticker.Live_Sticker;
import com.pridatia.camera.photoeditor.beauty.Live_Sticker.Live_StickerView;
import com.pridatia.camera.photoeditor.beauty.Model.CollageImage;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.Model.Livesticker_maintain;
import com.pridatia.camera.photoeditor.beauty.Model.MediaData;
import com.pridatia.camera.photoeditor.beauty.Model.Sticker_Change_Live;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.BitmapStickerIcon;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.DeleteIconEvent;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.FlipHorizontallyEvent;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.Sticker;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.TextSticker;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.TextStickerView;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.ZoomIconEvent;
import com.pridatia.camera.photoeditor.beauty.ads.LoadAds;
import com.pridatia.camera.photoeditor.beauty.interfaces.CollageViewMotionListener;
import com.pridatia.camera.photoeditor.beauty.interfaces.UserMotionListener;
import com.pridatia.camera.photoeditor.beauty.utils.CollageUtil;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;
import com.pridatia.camera.photoeditor.beauty.utils.GlobalData;
import com.pridatia.camera.photoeditor.beauty.utils.MessageDeliverHelper;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Grid_Edit_Activity extends AppCompatActivity implements CollageViewMotionListener, UserMotionListener, View.OnClickListener, FilterFragment.FilterListListener {

    private final float[] ALLSIZERATIO = {1.0F, 0.5F, 0.666667F, 0.75F, 1.3333334F, 1.5F};
    /**
     * Index into the ratio table; initView resets it to 0 each time the screen is created.
     */
    public static int ratioIndex;
    private View v_blank_area;
    public static ImageView iv_back, iv_done;
    private SingleEditNavigationFragment singleEditNavigationFragment;
    /**
     * Scale that is reapplied when an adjust or template preview is cancelled. It is set to 8 in
     * initView and then changed only through setOldScale.
     */
    public int OldScale;
    /**
     * Template taken from GlobalData at startup, which is the target when a template change is
     * cancelled.
     */
    private CollageViewDataSet GridCollageViewDataSet;
    /**
     * Template currently in force: the starting one, or the last one applied through
     * onTemplateChange with needApply true.
     */
    private CollageViewDataSet UMengCollageViewDataSet;
    private int margin;
    /**
     * Corner value that is reapplied on cancel. It starts at 0 and changes only through setCorner.
     */
    public int OldCorner = 0;
    public static FrameLayout fl_navigation_container;
    public static RelativeLayout fl_main_area;
    private SaveTask saveTask;
    private String savePath;
    private Bitmap final_image;
    private Dialog saveDialog;
    LoadAds loadAds;
    private FrameLayout adContainerView;
    private AdView adView;
    private String showPlateformAd;
    private FrameLayout delete_frame;
    /**
     * Hides the collage's selection border when a DISMISS_SELECT_BORDER message arrives and
     * returns false for every tag. It is added to the singleton helper in onCreate and removed in
     * onDestroy, so the helper does not keep holding this activity.
     */
    MessageDeliverHelper.OnMessageListener onMessageListener = new MessageDeliverHelper.OnMessageListener() {
        @Override
        public boolean onMessage(MessageDeliverHelper.MessageTag tag) {
            if (tag == MessageDeliverHelper.MessageTag.DISMISS_SELECT_BORDER) {
                Grid_Edit_Activity.collageCombineView.getViewController().dismissSelectBorder();
            }
            return false;
        }
    };
    /**
     * Text sticker layer. Because it is public and static, the sticker listener below must write
     * Grid_Edit_Activity.sticker, since its own parameter is also named sticker.
     */
    public static TextStickerView sticker;
    int demo = R.drawable.a_glasses02;
    public static CollageCombineView collageCombineView;
    private TextSticker sticker_text;
    /**
     * Parallel to mViews by index: an entry holding 0 means the live sticker shows its drawable
     * from orignal, and 1 means it shows its drawable from copy.
     */
    public static ArrayList<Sticker_Change_Live> sticker_copy_live = new ArrayList<>();
    /**
     * For each live sticker index, orignal holds the first drawable and copy holds the second.
     * Both must have an entry at a sticker's index before that sticker is clicked, or get(index)
     * throws.
     */
    public static ArrayList<Livesticker_maintain> orignal = new ArrayList<>();
    public static ArrayList<Livesticker_maintain> copy = new ArrayList<>();
    /**
     * Live stickers in the order they were added. A sticker's position here is the index used in
     * the three static lists.
     */
    private ArrayList<Live_Sticker> mViews = new ArrayList<>();
    public static Live_StickerView live_sticker;
    /**
     * Unsaved work is assumed whenever the two counters differ. Both start at 0, every action
     * raises current, and a save sets both to 1. For example, one flip after a save makes current
     * 2 against 1, so back on the main fragment asks to save again.
     */
    private int currentActionCount = 0;
    private int saveActionCount = 0;
    /**
     * Taken from the intent extra "pos", with 0 when the extra is absent.
     */
    public static int pos;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because the listener setup uses views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_grid_edit);
        loadAds = LoadAds.getInstance(Grid_Edit_Activity.this);
        loadAds.showFullAd(1);
        showPlateformAd = MyApplication.getShowPlateformAd(Grid_Edit_Activity.this);

        ConnectivityManager connmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the banner is loaded
        // only when the result is non-null and connected.
        NetworkInfo networkInfo = connmgr.getActiveNetworkInfo();

        if(networkInfo!=null && networkInfo.isConnected()){
            loadBanner();
        }
        MessageDeliverHelper.getInstance().addListener(onMessageListener);
        getSupportActionBar().hide();
        initView();
        initListener();
    }


    private void initListener() {
        v_blank_area.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }

    public void loadBanner() {
        // Chooses the banner container that matches the ad platform key from MyApplication. Any
        // other key loads no banner, and showPlateformAd must already be set.
        if (showPlateformAd.equalsIgnoreCase(Constants.ADMOB_AD_KEY)) {
            FrameLayout adContainer = findViewById(R.id.adContainer);
            loadAds.loadAdaptiveBanner(Grid_Edit_Activity.this, adContainer);
        } else if (showPlateformAd.equalsIgnoreCase(Constants.FACEBOOK_AD_KEY)) {
            LinearLayout linearLayout = findViewById(R.id.banner_container);
            loadAds.loadFacebookBannerAd(linearLayout);
        }else if (showPlateformAd.equalsIgnoreCase(Constants.APP_NEXT_AD_KEY)){
            BannerView appNextBannerView = findViewById(R.id.app_next_banner);
            loadAds.loadAppNextBannerAd(appNextBannerView);
        }
    }

    private void initView() {
        // copy, orignal and sticker_copy_live are static and outlive the activity, so they are
        // emptied at startup to restart the live sticker index alignment.
        copy.clear();
        orignal.clear();
        sticker_copy_live.clear();
        ratioIndex = 0;
        pos=getIntent().getIntExtra("pos",0);
        margin = getResources().getDimensionPixelSize(R.dimen._60sdp);
        singleEditNavigationFragment = new SingleEditNavigationFragment();

        sticker=findViewById(R.id.sticker);
        fl_navigation_container = findViewById(R.id.fl_navigation_container);
        fl_main_area = findViewById(R.id.fl_main_area);


        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The main navigation fragment becomes the first fragment in the container. It is not
        // added to the back stack.
        transaction.add(R.id.fl_navigation_container, new MainNavigationFragment());
        transaction.commit();

        v_blank_area = findViewById(R.id.v_blank_area);
        iv_back = findViewById(R.id.iv_back);
        iv_done = findViewById(R.id.iv_done);
        live_sticker = findViewById(R.id.sticker_live);
        delete_frame=findViewById(R.id.delete_frame);
        collageCombineView = findViewById(R.id.ccv_collage_view);


        // The delete frame, live sticker layer and collage are all sized to a square of the screen
        // width, so the layers overlap exactly. A 1080-pixel-wide screen gives 1080 by 1080 for
        // each.
        ViewGroup.LayoutParams layoutParams_delete_frame= delete_frame.getLayoutParams();

        layoutParams_delete_frame.width = CollageUtil.getDisplayMetrics(this).widthPixels;
        layoutParams_delete_frame.height = CollageUtil.getDisplayMetrics(this).widthPixels;


        ViewGroup.LayoutParams layoutParams_live_sticker = live_sticker.getLayoutParams();
        layoutParams_live_sticker.width = CollageUtil.getDisplayMetrics(this).widthPixels;
        layoutParams_live_sticker.height = CollageUtil.getDisplayMetrics(this).widthPixels;

        // Clears the text sticker layer so each editing session starts with no text.
        sticker.removeAllStickers();

        List<CollageImage> collageImages = GlobalData.getInstance().getCollageImageList();
        GridCollageViewDataSet = GlobalData.getInstance().getShowTemplate();
        // Both fields start as the same reference, so cancelling before any template change leaves
        // the collage unchanged.
        UMengCollageViewDataSet = GridCollageViewDataSet;
        collageCombineView.getViewController().setCollageImageList(collageImages);
        collageCombineView.getViewController().setCollageViewDataSet(GridCollageViewDataSet);

        collageCombineView.getViewController().setCollageViewMotionListener(this);
        ViewGroup.LayoutParams collageLayoutParams = collageCombineView.getLayoutParams();
        collageLayoutParams.height = CollageUtil.getDisplayMetrics(this).widthPixels;
        collageLayoutParams.width = CollageUtil.getDisplayMetrics(this).widthPixels;
        collageCombineView.requestLayout();



        // The needApply false branch of onScaleChange applies OldScale. This puts the collage at
        // scale 8 without counting a user action.
        setOldScale(8);
        onScaleChange(false, 0);


        initLiveSticker();
        initTextStickerView();


        loadSaveDialog();
        // An AsyncTask instance can execute only once, so a new one is created here and again in
        // onResume.
        saveTask = new SaveTask();

    }

    private void initLiveSticker() {

        live_sticker.setLocked(false);
        live_sticker.setOnStickerOperationListener(new Live_StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Live_Sticker sticker) {
                // Each new live sticker adds one entry to mViews and one 0 marker to
                // sticker_copy_live, which keeps both lists at the same length and on the same
                // indexes.
                mViews.add(sticker);
                Sticker_Change_Live sticker_change_live = new Sticker_Change_Live();
                sticker_change_live.setNo(0);
                sticker_copy_live.add(sticker_change_live);
            }

            @Override
            public void onStickerClicked(@NonNull Live_Sticker sticker) {
                // Toggle the tapped sticker between its original and alternate drawable
                int index = mViews.indexOf(sticker);

                // The marker selects which drawable to show next. For example, the first click on
                // the sticker at index 2 finds 0, shows copy.get(2) and stores 1, and the next
                // click shows orignal.get(2) again. The drawable is also written into mViews so
                // that indexOf finds the replaced sticker on the following click; without that,
                // indexOf would return -1.
                if (Grid_Edit_Activity.sticker_copy_live.get(index).getNo()==0){
                    Grid_Edit_Activity.live_sticker.replace(copy.get(index).getLive_drawableSticker());

                    Sticker_Change_Live sticker_change_live = new Sticker_Change_Live();
                    sticker_change_live.setNo(1);
                    sticker_copy_live.set(index,sticker_change_live);
                    mViews.set(index,copy.get(index).getLive_drawableSticker());


                }else {
                    Grid_Edit_Activity.live_sticker.replace(orignal.get(index).getLive_drawableSticker());

                    Sticker_Change_Live sticker_change_live = new Sticker_Change_Live();
                    sticker_change_live.setNo(0);
                    sticker_copy_live.set(index,sticker_change_live);
                    mViews.set(index,orignal.get(index).getLive_drawableSticker());
                }

            }

            @Override
            public void onStickerDragFinished(@NonNull Live_Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Live_Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Live_Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Live_Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Live_Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Live_Sticker sticker) {

            }
        });
        // Returning false lets the layer's own touch handling run as usual.
        live_sticker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    private void initTextStickerView() {
        // Builds three control icons wired to delete, zoom and flip event handlers and hands them
        // to the text sticker layer.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        List<BitmapStickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(zoomIcon);
        icons.add(flipIcon);

        sticker.setIcons(icons);
        sticker.setBackgroundColor(Color.TRANSPARENT);
        sticker.setLocked(false);
        sticker.setConstrained(true);

        sticker.setBackgroundColor(Color.TRANSPARENT);

        sticker.setOnStickerOperationListener(new TextStickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Only text stickers react to a click. The clicked one is kept in sticker_text,
                // and the layer is redrawn.
                if (sticker instanceof TextSticker) {
                    sticker_text = (TextSticker) sticker;
                    Grid_Edit_Activity.sticker.replace(sticker);
                    Grid_Edit_Activity.sticker.invalidate();


                }


            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }
        });
    }

    @Override
    public void onCornerChange(boolean needApply, int corner) {
        // With needApply true the corner is applied and counted as an action. With false,
        // OldCorner is reapplied, which is how a back press undoes a corner preview.
        if (needApply) {
            recordUserSignificantAciton();
            collageCombineView.getViewController().setCorner(corner);
        } else {
            collageCombineView.getViewController().setCorner(OldCorner);
            Log.e("SimpleSeek", "onCornerChange==" + OldCorner);
        }
    }

    @Override
    public void onFlip() {
        recordUserSignificantAciton();
        collageCombineView.getViewController().flip();
    }

    @Override
    public void onMirror() {
        recordUserSignificantAciton();
        collageCombineView.getViewController().mirror();
    }

    @Override
    public void onPhotoChange(String path) {
        recordUserSignificantAciton();
        collageCombineView.getViewController().replacePhoto(path);
        SharePreDataManager.getInstance().addRecentPhoto(new MediaData(0, path, "", 0L, 0L));
    }

    @Override
    public void onPieceClick() {
        // Adds the single-edit panel only when it is not already visible and the replace panel is
        // not on top, so it is never stacked twice. It goes on the back stack, so back removes it.
        boolean isTopFragmentReplaceOne = NavigationFragmentManager.getInstance().getTopFragment() instanceof ReplaceNavigationFragment;
        if (!singleEditNavigationFragment.isVisible() && !isTopFragmentReplaceOne) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.fl_navigation_container, singleEditNavigationFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }


    @Override
    public void onReadyPhotoReplace() {
        // Makes sure a collage piece is selected before a replacement photo arrives.
        collageCombineView.getViewController().ensureExistSelectedView();
    }


    @Override
    public void onLayoutChange() {

    }

    @Override
    public void onScaleChange(boolean needApply, int scale) {
        // Works the same way as onCornerChange: true applies and counts the scale, and false
        // restores OldScale without counting.
        if (needApply) {
            recordUserSignificantAciton();
            collageCombineView.getViewController().setScale(scale);
        } else {
            collageCombineView.getViewController().setScale(OldScale);
        }
    }

    public int getOldScale() {
        return OldScale;
    }
    public void setOldScale(int old) {
        this.OldScale = old;
    }

    public void setCorner(int corner) {
        this.OldCorner = corner;
    }

    public int getOldCorner() {
        return OldCorner;
    }

    @Override
    public void onSizeChange(int newWidth, int newHeight) {
        // Resizes the collage through the combine view itself, not through its view controller.
        recordUserSignificantAciton();
        collageCombineView.changeSize(newWidth, newHeight);
    }

    @Override
    public void onTemplateChange(boolean needApply, CollageViewDataSet newCVDS) {
        // Applying sets the new template and then reapplies OldScale and OldCorner on top of it.
        // Cancelling returns to the starting template and ignores newCVDS, which is why
        // onBackPressed can pass null.
        if (needApply) {
            recordUserSignificantAciton();
            collageCombineView.getViewController().setCollageViewDataSet(newCVDS);
            UMengCollageViewDataSet = newCVDS;
            collageCombineView.getViewController().setScale(OldScale);
            collageCombineView.getViewController().setCorner(OldCorner);
        } else {
            UMengCollageViewDataSet = GridCollageViewDataSet;
            collageCombineView.getViewController().setCollageViewDataSet(GridCollageViewDataSet);
            collageCombineView.getViewController().setScale(OldScale);
            collageCombineView.getViewController().setCorner(OldCorner);

        }
    }

    @Override
    public void onTemplateFilterChange() {
    }


    @Override
    public void onViewTouch() {
        currentActionCount++;
    }

    @Override
    public void onDestroy() {
        MessageDeliverHelper.getInstance().removeListener(onMessageListener);
        super.onDestroy();
    }


    @Override
    public void onFilterClick(boolean apply, TattooFilter filter, int imgPos) {
        // apply false with a null filter is the form onBackPressed uses to drop a filter preview.
        collageCombineView.getViewController().filter(apply, filter, imgPos, this);
    }


    @Override
    public void onBackPressed() {
        // First undoes any preview left by the top panel, chosen by its type; a background preview
        // is reset to black. Then, on the main panel with unsaved work, it asks about saving. In
        // every other case it broadcasts BACK_PRESSED and runs the default back handling. The
        // secondary fragment container is hidden in both cases.
        Fragment frag = NavigationFragmentManager.getInstance().getTopFragment();

        if (frag instanceof GridNavigationFragment) {
            onTemplateChange(false, null);
        } else if (frag instanceof FilterFragment) {
            onFilterClick(false, null, 0);
        } else if (frag instanceof AdjustNavigationFragment) {
            onScaleChange(false, 0);
            onCornerChange(false, 0);
        } else if (frag instanceof BackgroundFragment) {
            collageCombineView.setBackgroundColor(Color.BLACK);
        }

        boolean hasUnsavedChanges = (saveActionCount != currentActionCount);
        boolean nowIsMainFragment = frag instanceof MainNavigationFragment;

        if (hasUnsavedChanges && nowIsMainFragment) {
            ensureSaveOrNot();
        } else {
            MessageDeliverHelper.getInstance().messageGo(MessageDeliverHelper.MessageTag.BACK_PRESSED);
            super.onBackPressed();
        }
        findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
    }

    private void ensureSaveOrNot() {
        // Yes saves on the UI thread, not through SaveTask, and then finishes the screen. No
        // finishes without saving, and the counters are left as they are.
        new AlertDialog.Builder(this)
                .setMessage(R.string.str_save_hint)
                .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        saveDialog.show();


                        dialog.dismiss();
                        // Both sticker layers are locked before the drawing cache is read for the
                        // saved image.
                        sticker.setLocked(true);
                        live_sticker.setLocked(true);
                        savePath = createSavePhotoAbsPath();
                        saveImage(savePath);
                        finish();
                        saveDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .show();
    }

    public String createSavePhotoAbsPath() {
        // The name is built from the current local time to the second. For example, a save at
        // 14:05:09 gives a name ending in _140509.jpg.
        return Constants.SAVE_FOLDER_PATH + "/IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

    }

    public void saveImage(String savePath) {
        // Setting both counters to 1 makes them equal, so a later back press sees no unsaved work
        // unless another action follows.
        currentActionCount = saveActionCount = 1;

        fl_main_area.setDrawingCacheEnabled(true);
        // The cache bitmap is passed on directly here, while SaveTask works on a copy of it.
        final_image = fl_main_area.getDrawingCache();
        saveBitmap(final_image, savePath);

    }


    private void saveBitmap(Bitmap bitmap, String path) {
        // Writes the bitmap as PNG; the quality value 100 is ignored by the PNG format. The media
        // scanner broadcast then lets gallery apps find the new file.
        File imageFile;
        FileOutputStream fos;
        try {
            imageFile = new File(path);
            // The folder made at app start may be missing, e.g. when storage was not yet allowed.
            imageFile.getParentFile().mkdirs();
            // The parent folders are created first, so the write does not depend on the save
            // folder already existing.
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(mediaScanIntent);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        } catch (IOException e) {
            // A failed write leaves no saved path and the work counted as unsaved.
            savePath = null;
            saveActionCount = 0;
        }


    }

    private void recordUserSignificantAciton() {
        currentActionCount++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_blank_area:
                Fragment frag = NavigationFragmentManager.getInstance().getTopFragment();
                boolean nowIsMainFragment = frag instanceof MainNavigationFragment;
                if (!nowIsMainFragment) {
                    onBackPressed();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_done:

                sticker.setLocked(true);
                live_sticker.setLocked(true);

                MessageDeliverHelper.getInstance().messageGo(MessageDeliverHelper.MessageTag.BACK_PRESSED);
                findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
                savePath = createSavePhotoAbsPath();
                // Runs the SaveTask created in initView or in the latest onResume.
                saveTask.execute(savePath);
                break;
            default:
                break;
        }
    }

    private void loadSaveDialog() {
        // Builds a progress dialog that cannot be cancelled and shows a native ad in it, using the
        // same platform selection as loadBanner.
        saveDialog = new Dialog(Grid_Edit_Activity.this);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.loading_custom_dialog);
        FrameLayout frameLayout = saveDialog.findViewById(R.id.adLayout);
        CardView cardView = saveDialog.findViewById(R.id.adcard);
        showPlateformAd = MyApplication.getShowPlateformAd(this);
        if (showPlateformAd.equalsIgnoreCase(Constants.ADMOB_AD_KEY)) {
            loadAds.loadNativeAd(frameLayout, cardView, 0);
        } else if (showPlateformAd.equalsIgnoreCase(Constants.FACEBOOK_AD_KEY)) {
            loadAds.loadfacebookNativeAd(frameLayout, cardView, 0);
        }else if (showPlateformAd.equalsIgnoreCase(Constants.APP_NEXT_AD_KEY)){
            loadAds.loadAppNextNativeAd(frameLayout,cardView,0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces saveTask so a save can run again after the screen returns to the foreground.
        saveTask = new SaveTask();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. The single argument is the destination path.
     */
    class SaveTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... path) {

            // Only the file is written here; final_image was drawn on the UI thread in onPreExecute.
            saveBitmap(final_image, path[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveDialog.show();
            // As saveImage does, but the drawing cache is copied, since the UI thread may redraw it
            // while the background thread writes the file.
            currentActionCount = saveActionCount = 1;
            fl_main_area.setDrawingCacheEnabled(true);
            final_image = Bitmap.createBitmap(fl_main_area.getDrawingCache());
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog stays up for a fixed 3000 ms after the save finishes. Then, if the
            // file was written, the share screen opens and the saved path is handed over through
            // GlobalData.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveDialog.dismiss();
                    if (savePath == null) {
                        Toast.makeText(Grid_Edit_Activity.this, R.string.str_save_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(Grid_Edit_Activity.this, R.string.str_save_success, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Grid_Edit_Activity.this, Share_Activity.class));
                    // After a successful save, a hidden entry at the root of external storage,
                    // named from app_name with a leading dot, is deleted if it exists.
                    File f = new File(Environment.getExternalStorageDirectory(), "/." +getResources().getString(R.string.app_name));
                    if (f.exists())
                        f.delete();
                    // startActivity only queues the launch, so the path is already in GlobalData
                    // before the share screen's onCreate runs.
                    GlobalData.getInstance().setParamObject(savePath);
                }
            }, 3000);

        }
    }

}
