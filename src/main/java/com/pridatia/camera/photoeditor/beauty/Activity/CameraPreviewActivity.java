/*
 * Runs a full-screen portrait camera preview with swipeable live filters, a self-timer and a frame
 * ratio, and collects photo paths into the static selectedImages list until a collage has the
 * combination + 2 images it needs. A shutter tap goes through requestTakePicture: it detaches the
 * click listeners and, if a delay is set, counts down through timeCountDownHandler. takePic then
 * queues the capture on the renderer, and the save callback reattaches the listeners and appends
 * the path. The Done button decodes the selected files into CollageImage objects, stores them and
 * the template at index comb_clicked in GlobalData, and opens Grid_Edit_Activity. The public
 * static views and lists are set in onCreate and init, so the static helpers need onCreate to have
 * run. The timer and ratio choices are saved in the default SharedPreferences.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Adapter.Selected_Images_Adapter;
import com.pridatia.camera.photoeditor.beauty.Camera.EffectsButton;
import com.pridatia.camera.photoeditor.beauty.Camera.FilterAdapter;
import com.pridatia.camera.photoeditor.beauty.Camera.OnSwipeTouchListener;
import com.pridatia.camera.photoeditor.beauty.Camera.encoder.MediaCodecUtils;
import com.pridatia.camera.photoeditor.beauty.Camera.filter.helper.FilterType;
import com.pridatia.camera.photoeditor.beauty.Camera.glessential.CameraView;
import com.pridatia.camera.photoeditor.beauty.Camera.glessential.GLRootView;
import com.pridatia.camera.photoeditor.beauty.Model.CollageImage;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.Model.StickerList;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.removeit.GlobalConfig;
import com.pridatia.camera.photoeditor.beauty.utils.AnimationUtils;
import com.pridatia.camera.photoeditor.beauty.utils.BitmapUtils;
import com.pridatia.camera.photoeditor.beauty.utils.CommonUtil;
import com.pridatia.camera.photoeditor.beauty.utils.DisplayUtils;
import com.pridatia.camera.photoeditor.beauty.utils.FileUtils;
import com.pridatia.camera.photoeditor.beauty.utils.GlobalData;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;
import com.pridatia.camera.photoeditor.beauty.utils.STImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the single click listener for the flash, delay, ratio, switch-camera, gallery and
 * shutter buttons through onClick. The checked-change callback repeats the same flash toggle.
 */
public class CameraPreviewActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{


    /**
     * Latest created instance, set in onCreate; setAdapter uses it as the context for the adapter
     * and layout manager it builds.
     */
    public static CameraPreviewActivity context;

    /**
     * Keys in the default SharedPreferences; the video ratio has its own key, so photo and video
     * ratios are remembered separately.
     */
    static final String DELAY_PREFERENCES_KEY = "delay";
    static final String RATIO_PREFERENCES_KEY = "ratio";
    static final String RATIO_VDIEO_PREFERENCES_KEY = "video_ratio";
    static final int DEFAULT_DELAY = 0;
    static final int DEFAULT_RATIO = 0;
    static final int DEFAULT_VIDEO_RATIO = 0;

    /**
     * Self-timer choices in seconds, cycled in this order by cycleDelay (0 → 3 → 5 → 10 → 0); each
     * second is one tick of timeCountDownHandler.
     */
    static final List<Integer> DELAY_DURATIONS = Arrays.asList(0, 3, 5, 10);
    /**
     * Ratio codes, not sizes. updateRatioButton maps 0 to the full-screen icon, 3 to 3:4, 5 to 1:1
     * and 10 to 16:9, each with its own pixel size.
     */
    static final List<Integer> RATIO_CHANGE = Arrays.asList(0, 3, 5, 10);
    static final List<Integer> RATIO_VIDEO_CHANGE = Arrays.asList(0, 3, 5, 10);
    public MyApplication application;
    RelativeLayout relative_Top;
    private static final String TAG = "CameraPreviewActivity";
    private static final boolean DEBUG = false;
    RelativeLayout bottom_layout_base;
    /**
     * Paths of the photos chosen so far, kept static so the gallery flow and the strip adapter
     * share it; capped at combination + 2 by takePic and onClick, and cleared on back and after
     * the hand-off to the editor.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Filled once, from a background thread started in onCreate; opening the activity again leaves
     * it as it is.
     */
    public static ArrayList<StickerList> stickerLists = new ArrayList<>();
    public static TextView selected_button;
    /**
     * Sound id returned by SoundPool.load; the countdown plays it once per remaining second.
     */
    int tickSound;
    String imagePath;
    String filepath;

    Timer timer;
    TextView txtDuration;
    private Dialog dialog;
    public static RecyclerView selecte_recycler;

    public int pictureDelay = DEFAULT_DELAY;
    public int ratioPicture = DEFAULT_RATIO;
    public int ratioVideoPicture = DEFAULT_VIDEO_RATIO;
    /**
     * Pixel sizes rewritten by updateRatioButton; calcViewport uses videoWidth and videoHeight as
     * the preview view's layout size.
     */
    protected int cameraWidth = 1280;
    protected int cameraHeight = 720;
    protected int videoWidth = 720;
    protected int videoHeight = 720;

    private CameraView cameraView;
    private GLRootView glRootView;
    private RecyclerView filterListView;
    /**
     * Every FilterType in declaration order; filterPosition indexes this list for taps, swipes and
     * ratio changes.
     */
    List<FilterType> filterTypeList;
    private boolean isRecording = false;
    public boolean mIsFlashOpened = false;

    private int index;

    private ImageView btn_gallery;
    private ImageView recordButton;
    private ImageView switchCameraBtn;
    private ImageView cameraFocusView;
    private ImageView switchFilterBtn;
    ImageView btn_ratio;
    private ImageView cameraActionTip;
    private LinearLayout bottomControlPanel;
    private MediaActionSound mediaActionSound;
    private int minute = 0;
    private int seconds = 0;
    private int hour = 0;
    private boolean canUseMediaCodec;
    /**
     * 0 makes cycleRatio and updateRatioButton work on the photo ratio; any other value makes them
     * use the video ratio and its preference key.
     */
    public int is_video_or_photo = 0;
    /**
     * Surface size reported by the CameraView listener; takePic passes it to BitmapUtils.sendImage
     * as the capture size.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Index of the active filter in filterTypeList, written by adapter taps and swipes and read
     * again whenever the ratio changes.
     */
    int filterPosition;
    public ImageView img_display;
    /**
     * srcCoordinates and imgDisplaySize are refreshed by a layout listener on img_display, so they
     * hold its latest window position and size.
     */
    public int[] destiCoordinates = new int[2];
    public int[] srcCoordinates = new int[2];
    public int[] imgDisplaySize = new int[2];
    /**
     * Mirrors whether the filter list was last shown or hidden by the request methods, so each
     * animation plays only on a real change.
     */
    boolean isFilterShow = false;
    boolean doubleBackToExitPressedOnce = false;
    public String showPlateformAd = "admob";
    private TextView timeCountDownText;
    /**
     * Ticks left in the self-timer; requestTakePicture sets it to the delay plus one because the
     * first message decrements it at once.
     */
    private int timeCountDown;

    SoundPool soundPool;

    /**
     * ALL_IMAGE is rebuilt on every Done tap; ALL_IMAGE_FILTER has each round's images added to
     * what it already holds.
     */
    public List<CollageImage> ALL_IMAGE = new ArrayList<>();
    public List<CollageImage> ALL_IMAGE_FILTER = new ArrayList<>();
    /**
     * Keyed by file path, so the same path selected twice ends up as one decoded bitmap and one
     * CollageImage.
     */
    HashMap<String, Bitmap> photoBMPMap = new HashMap<>();

    static ImageView btn_delay;
    /**
     * From the launching intent: the collage needs combination + 2 images (two when the extra is
     * missing), and comb_clicked picks the template index and is passed on as "pos".
     */
    private int combination, comb_clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.camera_preview);
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide();
        selected_button = findViewById(R.id.selected_button);

        combination = getIntent().getIntExtra("combination", 0);
        comb_clicked = getIntent().getIntExtra("comb_clicked", 0);

        // Keeps the screen awake while the preview is open.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(winParams);

        application = MyApplication.getInstance();

        mediaActionSound = new MediaActionSound();
        loadSounds();

        // One stream at most on the notification stream, used only for the countdown tick.
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        tickSound = soundPool.load(this, R.raw.tick, 0);

        // The focus ring, filter list animations and image saving read this shared context.
        GlobalConfig.context = this;


        //File Path of Asset Folder
        FileUtils.upZipFile(this, "filter/thumbs/thumbs.zip", getFilesDir().getAbsolutePath());

        // Must come before reading the preferences, because updateDelayButton needs btn_delay and
        // updateRatioButton needs btn_ratio, glRootView, cameraView and filterTypeList.
        init();
        // The timer and ratio picked last time come back; with no ratio stored the layout's size stays.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        pictureDelay = prefs.getInt(DELAY_PREFERENCES_KEY, DEFAULT_DELAY);
        updateDelayButton();
        ratioPicture = prefs.getInt(RATIO_PREFERENCES_KEY, DEFAULT_RATIO);
        ratioVideoPicture = prefs.getInt(RATIO_VDIEO_PREFERENCES_KEY, DEFAULT_VIDEO_RATIO);
        if (prefs.contains(RATIO_PREFERENCES_KEY)) updateRatioButton();
        // Reading the asset folders runs off the UI thread. Nothing waits for it, so on the first
        // opening stickerLists may still be filling when other screens read it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getImage(CameraPreviewActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Adds one StickerList per folder under "sticker", unless the list is already filled. Each
     * entry gets the folder name, the total number of folders, and the file names inside that
     * folder. The returned names are not used by the caller.
     */
    private List<String> getImage(Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        List<String> names = Arrays.asList(assetManager.list("sticker"));
        // The folders are listed on every call, but entries are added only on the first, so
        // reopening the screen does not duplicate them.
        if (!stickerLists.isEmpty()) return names;
        for (int i = 0; i < names.size(); i++) {
            StickerList stickerList = new StickerList();
            stickerList.setStickers_name(names.get(i));
            stickerList.setStickerlist_number(names.size());
            stickerList.setStickerslist(Arrays.asList(assetManager.list("sticker/" + names.get(i))));
            stickerLists.add(stickerList);
        }


        return names;
    }

    /**
     * Shows "(n) Done", e.g. "(3) Done" for count 3, and hides the button when nothing is
     * selected.
     */
    public static void setSelectedData(int count) {
        selected_button.setText("(" + (count) + ") " + "Done");
        if (count == 0) {
            selected_button.setVisibility(View.GONE);
        } else {
            selected_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new horizontal adapter over the shared selectedImages list on each call, so the
     * strip shows the list as it stands now. The Done button's visibility follows the list size,
     * but its text is only set by setSelectedData.
     */
    public static void setAdapter(int position) {
        Selected_Images_Adapter adapter = new Selected_Images_Adapter(context, selectedImages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        selecte_recycler.setLayoutManager(layoutManager);
        selecte_recycler.setAdapter(adapter);

        if (selectedImages.size() == 0) {
            selected_button.setVisibility(View.GONE);
        } else {
            selected_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views and wires the flash, delay and ratio listeners, the filter list, the swipe and
     * touch handling on the preview, and the Done button. It relies on setContentView having run
     * first.
     */
    private void init() {
        glRootView = findViewById(R.id.camera_view);
        glRootView.invalidate();
        // The CameraView wraps the GL root view; its renderer handles filter changes, camera
        // switching and post-draw capture tasks.
        cameraView = new CameraView(this, glRootView);
        btnFlash = findViewById(R.id.btnFlash);

        btn_delay = findViewById(R.id.btn_delay);
        btn_ratio = findViewById(R.id.btn_ratio);

        txtDuration = findViewById(R.id.txtDuration);

        img_display = findViewById(R.id.img_display);
        bottom_layout_base = findViewById(R.id.bottom_layout_base);
        selecte_recycler = findViewById(R.id.selecte_recycler);
        relative_Top = findViewById(R.id.relative_Top);

        bottom_layout_base.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                    }
                });

        // Runs on every layout pass, not just once, so the stored position and size follow any
        // later layout change of img_display.
        img_display.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        img_display.getLocationInWindow(srcCoordinates);
                        imgDisplaySize[0] = img_display.getWidth();
                        imgDisplaySize[1] = img_display.getHeight();
                    }
                });

        btnFlash.setOnClickListener(this);
        btn_delay.setOnClickListener(this);
        btn_ratio.setOnClickListener(this);

        // Keeps the latest surface size so captures match what the preview draws.
        cameraView.setScreenSizeChangedListener(new CameraView.ScreenSizeChangedListener() {
            @Override
            public void updateScreenSize(int width, int height) {
                Log.d(TAG, "updateScreenSize: " + width + " " + height);

                surfaceWidth = width;
                surfaceHeight = height;
            }
        });

        // beauty effect
        filterListView = findViewById(R.id.filter_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        filterListView.setLayoutManager(layoutManager);
        filterTypeList = new ArrayList<>();
        for (int i = 0; i < FilterType.values().length; i++) {
            filterTypeList.add(FilterType.values()[i]);
        }

        final FilterAdapter adapter = new FilterAdapter(this, filterTypeList);
        filterListView.setAdapter(adapter);
        // A tap on a thumbnail makes that index current and applies its filter straight away.
        adapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(FilterType filterType, int position) {
                filterPosition = position;
                cameraView.getGlRender().switchLastFilterOfCustomizedFilters(filterType);

            }
        });


        if (glRootView != null) {
            glRootView.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
                public void onSwipeTop() {

                }

                // Steps backward with wrap-around. With 5 filters, position 3 becomes 2 and
                // position 0 becomes 4. An index at or past the end resets to 0. Any exception is
                // swallowed, so a failed swipe leaves the UI as it was.
                public void onSwipeRight() {

                    try {
                        if (filterPosition <= 0) {
                            filterPosition = filterTypeList.size() - 1;
                        } else if (filterPosition >= filterTypeList.size()) {
                            filterPosition = 0;
                        } else {
                            filterPosition = filterPosition - 1;
                        }

                        Log.d(TAG, "onSwipeRight: ====>" + filterPosition);
                        cameraView.getGlRender().switchLastFilterOfCustomizedFilters(filterTypeList.get(filterPosition));

                        // Posting to the list's queue runs the scroll and highlight on a later UI
                        // pass, after the filter has been switched.
                        filterListView.post(new ScrollToPositionAfterRight());
                    } catch (Exception e) {

                    }

                }

                // Steps forward with wrap-around. With 5 filters, position 2 becomes 3 and the
                // last index 4 becomes 0. A negative index resets to 0.
                public void onSwipeLeft() {

                    try {

                        if (filterPosition < 0) {
                            filterPosition = 0;
                        } else if (filterPosition >= filterTypeList.size() - 1) {
                            filterPosition = 0;
                        } else {
                            filterPosition = filterPosition + 1;
                        }

                        Log.d(TAG, "onSwipeRight: ====>" + filterPosition);
                        cameraView.getGlRender().switchLastFilterOfCustomizedFilters(filterTypeList.get(filterPosition));
                        adapter.notifyDataSetChanged();
                        filterListView.post(new ScrollToPositionAfterLeft());
                    } catch (Exception e) {

                    }
                }


                public void onSwipeBottom() {

                }

                @Override
                public void onTouch(MotionEvent event) {
                    // Every touch also places and plays the focus ring at the finger's position.
                    displayFocusAnim(event);
                }

                @Override
                public void onTouchDouble(ScaleGestureDetector detector) {
                }

                // Both runnables do the same thing: scroll the list to filterPosition, mark it as
                // selected in the adapter and redraw.
                class ScrollToPositionAfterRight implements Runnable {
                    @Override
                    public void run() {
                        filterListView.smoothScrollToPosition(filterPosition);
                        adapter.setIntPos(filterPosition);
                        adapter.notifyDataSetChanged();
                    }
                }

                class ScrollToPositionAfterLeft implements Runnable {
                    @Override
                    public void run() {
                        filterListView.smoothScrollToPosition(filterPosition);
                        adapter.setIntPos(filterPosition);
                        adapter.notifyDataSetChanged();
                    }
                }


            });
        }

        selected_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes only with at least combination + 2 images. For example, with combination
                // 1 it needs 3, and 3 > 2 passes.
                if (selectedImages.size() > combination + 1) {
                    initImageData(selectedImages.size());
                    ALL_IMAGE_FILTER.addAll(ALL_IMAGE);
                    // The template manager is first sized by the number of decoded images, and
                    // then the entry at comb_clicked is picked from its copy.
                    All_Combination_Images.templateDataManager.setSpecifiedTemplatesCopy(ALL_IMAGE.size());
                    CollageViewDataSet collageViewDataSet = All_Combination_Images.templateDataManager.getSpecifiedTemplatesCopy().get(comb_clicked);
                    if (collageViewDataSet != null) {
                        // Sized again by the chosen template's border-point count before the
                        // images and template are stored in GlobalData for the editor.
                        All_Combination_Images.templateDataManager.setSpecifiedTemplatesCopy(collageViewDataSet.getBorderPoints().size());
                        GlobalData.getInstance().setCollageImageList(ALL_IMAGE);
                        GlobalData.getInstance().setShowTemplate(collageViewDataSet);
                        Intent intent = new Intent(CameraPreviewActivity.this, Grid_Edit_Activity.class);
                        intent.putExtra("pos", comb_clicked);
                        startActivity(intent);
                        // Clears the shared selection and finishes, so returning from the editor
                        // does not reopen this camera with old picks.
                        selectedImages.clear();
                        finish();
                    }
                } else {
                    // Names the count the check needs: combination + 2.
                    Toast.makeText(getApplicationContext(), "Please select " + (combination + 2) + " Images", Toast.LENGTH_LONG).show();
                }
            }
        });

        initButtons();
        cameraActionTip = findViewById(R.id.iv_frag_camera_action_tip);
        bottomControlPanel = findViewById(R.id.bottom_control_panel);

        // True only when both the video and audio encoder checks return 1.
        canUseMediaCodec = MediaCodecUtils.checkMediaCodecVideoEncoderSupport() == 1
                && MediaCodecUtils.checkMediaCodecAudioEncoderSupport() == 1;

        timeCountDownText = findViewById(R.id.tv_frag_camera_time_lapse_number);

    }

    /**
     * Decodes the first count selected paths and skips any that return null. After each successful
     * decode, ALL_IMAGE is rebuilt from the whole map, so the last rebuild holds every decoded
     * image. The order follows the HashMap, not the selection order.
     */
    private void initImageData(int count) {
        ALL_IMAGE.clear();
        photoBMPMap.clear();

        for (int i = 0; i < count; i++) {
            Bitmap bitmap = loadBitmap(selectedImages.get(i));
            if (bitmap != null) {
                photoBMPMap.put(selectedImages.get(i), bitmap);
                ALL_IMAGE = createCollageImageList(photoBMPMap);
            }
        }


    }

    /**
     * One CollageImage per map entry, pairing the path with its bitmap.
     */
    private List<CollageImage> createCollageImageList(HashMap<String, Bitmap> photoBMPMap) {

        List<CollageImage> collageImages = new ArrayList<>();
        for (String filePath : photoBMPMap.keySet()) {
            collageImages.add(new CollageImage(filePath, photoBMPMap.get(filePath)));
        }
        return collageImages;
    }
    /**
     * The min of the width with itself is just the screen width, so the requested size is a square
     * of that width. A 1080-pixel-wide screen asks for 1080 × 1080.
     */
    private Bitmap loadBitmap(String filePath) {
        DisplayMetrics metrics = CommonUtil.getDisplayMetrics(this);
        int reqWidth = Math.min(metrics.widthPixels,metrics.widthPixels);
        return STImageUtils.decodeSampledBitmapFromFile(filePath, reqWidth, reqWidth);
    }



    /**
     * Binds the filter toggle, switch-camera, gallery and shutter buttons; the last three share
     * onClick.
     */
    private void initButtons() {
        switchFilterBtn = findViewById(R.id.btn_switch_filter);
        switchFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decides from the list's real visibility, while the request methods check
                // isFilterShow; the two have to stay in step for the toggle to animate.
                if (filterListView.getVisibility() == View.VISIBLE) {
                    requestHideFilterAndEffectView();
                } else {
                    requestShowFilterView();
                }


            }
        });


        switchCameraBtn = findViewById(R.id.btn_switch_camera);
        switchCameraBtn.setOnClickListener(this);

        btn_gallery = findViewById(R.id.btn_gallery);
        btn_gallery.setOnClickListener(this);

        recordButton = findViewById(R.id.btn_takePicture);
        recordButton.setOnClickListener(this);

        cameraFocusView = findViewById(R.id.iv_focus_anim_view);

    }

    /**
     * Loads the three action sounds ahead of time, so the first shutter click plays without a
     * loading delay.
     */
    private void loadSounds() {
        mediaActionSound.load(MediaActionSound.START_VIDEO_RECORDING);
        mediaActionSound.load(MediaActionSound.STOP_VIDEO_RECORDING);
        mediaActionSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * Moves to the next delay with wrap-around, for example 5 → 10 and 10 → 0. A stored value not
     * in the list resets to 0. The choice is then saved and the icon updated.
     */
    public void cycleDelay() {
        int idx = DELAY_DURATIONS.indexOf(pictureDelay);
        if (idx < 0) {
            pictureDelay = DEFAULT_DELAY;
        } else {
            pictureDelay = DELAY_DURATIONS.get((idx + 1) % DELAY_DURATIONS.size());
        }
        writeDelayPreference();
        updateDelayButton();

    }

    /**
     * commit writes synchronously, so the value is stored before the button icon changes.
     */
    void writeDelayPreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DELAY_PREFERENCES_KEY, pictureDelay);
        editor.commit();
    }

    /**
     * A delay outside 0, 3, 5 and 10 leaves the current icon unchanged.
     */
    public void updateDelayButton() {

        if (pictureDelay == 0) {
            btn_delay.setImageResource(R.drawable.main_top_delay_off);
        } else if (pictureDelay == 3) {
            btn_delay.setImageResource(R.drawable.main_top_delay_3s);
        } else if (pictureDelay == 5) {
            btn_delay.setImageResource(R.drawable.main_top_delay_5s);
        } else if (pictureDelay == 10) {
            btn_delay.setImageResource(R.drawable.main_top_delay_10s);
        }
    }

    /**
     * Cycles the photo or video ratio depending on is_video_or_photo and saves it under that
     * mode's key. For example, photo code 3 becomes 5, the 1:1 setting.
     */
    public void cycleRatio() {
        if (is_video_or_photo == 0) {
            int idx = RATIO_CHANGE.indexOf(ratioPicture);
            if (idx < 0) {
                ratioPicture = DEFAULT_RATIO;
            } else {
                ratioPicture = RATIO_CHANGE.get((idx + 1) % RATIO_CHANGE.size());
            }
            writerRatioPreference();
        } else {
            int idx = RATIO_VIDEO_CHANGE.indexOf(ratioVideoPicture);
            if (idx < 0) {
                ratioVideoPicture = DEFAULT_VIDEO_RATIO;
            } else {
                ratioVideoPicture = RATIO_VIDEO_CHANGE.get((idx + 1) % RATIO_VIDEO_CHANGE.size());
            }
            writerRatioVideoPreference();
        }
        updateRatioButton();
    }

    void writerRatioPreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RATIO_PREFERENCES_KEY, ratioPicture);
        editor.commit();
    }

    void writerRatioVideoPreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RATIO_VDIEO_PREFERENCES_KEY, ratioVideoPicture);
        editor.commit();
    }

    /**
     * Turns the current ratio code into a preview pixel size and icon, with the same mapping in
     * both modes. For example, code 3 gives a 1280 × 960 view with the 3:4 icon. Unknown codes
     * change neither. Finally it reapplies the filter at filterPosition to the renderer.
     */
    public void updateRatioButton() {
        if (is_video_or_photo == 0) {
            switch (ratioPicture) {
                case 0:
                    videoWidth = 2048;
                    videoHeight = 2048;
                    cameraWidth = 2048;
                    cameraHeight = 2048;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_full_screen1);
                    break;
                case 3:
                    videoWidth = 1280;
                    videoHeight = 960;
                    cameraWidth = 1280;
                    cameraHeight = 960;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_3_4);
                    break;
                case 5:
                    videoWidth = 1280;
                    videoHeight = 1280;
                    cameraWidth = 1280;
                    cameraHeight = 1280;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_1_1);
                    break;
                case 10:
                    videoWidth = 1280;
                    videoHeight = 1080;
                    cameraWidth = 1280;
                    cameraHeight = 1080;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_16_9);
                    break;
                default:
                    break;
            }
        } else {
            switch (ratioVideoPicture) {
                case 0:
                    videoWidth = 2048;
                    videoHeight = 2048;
                    cameraWidth = 2048;
                    cameraHeight = 2048;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_full_screen1);
                    break;
                case 3:
                    videoWidth = 1280;
                    videoHeight = 960;
                    cameraWidth = 1280;
                    cameraHeight = 960;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_3_4);
                    break;
                case 5:
                    videoWidth = 1280;
                    videoHeight = 1280;
                    cameraWidth = 1280;
                    cameraHeight = 1280;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_1_1);
                    break;
                case 10:
                    videoWidth = 1280;
                    videoHeight = 1080;
                    cameraWidth = 1280;
                    cameraHeight = 1080;
                    calcViewport();
                    btn_ratio.setImageResource(R.drawable.main_16_9);
                    break;
                default:
                    break;
            }
        }
        cameraView.getGlRender().switchLastFilterOfCustomizedFilters(filterTypeList.get(filterPosition));
    }

    /**
     * Replaces the preview's layout params with fresh ones: only the stored pixel size and
     * vertical centring, so other rules on the view are dropped. Sizes such as 2048 can exceed the
     * screen.
     */
    protected void calcViewport() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        glRootView.setLayoutParams(layoutParams);
        glRootView.requestLayout();
    }

    private void hideTips() {
        cameraActionTip.setVisibility(View.GONE);
    }

    /**
     * Centres the focus ring on the touch point by taking half of a reference length from the
     * coordinates. If getRefLength returned 200, a touch at (500, 800) would give margins of 400
     * and 700.
     */
    private void displayFocusAnim(MotionEvent event) {

        int left = (int) (event.getX() - DisplayUtils.getRefLength(GlobalConfig.context, 150f) / 2);
        int top = (int) (event.getY() - DisplayUtils.getRefLength(GlobalConfig.context, 150f) / 2);


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cameraFocusView.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;

        cameraFocusView.setLayoutParams(lp);
        // Cancels any running ring animation, so quick taps restart it at the new spot.
        cameraFocusView.clearAnimation();
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(GlobalConfig.context, R.anim.anim_camera_focus);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ring hides once its animation ends, until the next touch shows it again.
                cameraFocusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        cameraFocusView.setVisibility(View.VISIBLE);
        cameraFocusView.startAnimation(anim);

    }

    /**
     * Plays the shutter, hides the tip and queues the save on the renderer through addPostDrawTask
     * at the recorded surface size. The file-saved callback then finishes the capture.
     */
    private void takePic() {
        mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);

        hideTips();
        cameraView.getGlRender().addPostDrawTask(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.sendImage(surfaceWidth, surfaceHeight, GlobalConfig.context, new FileUtils.FileSavedCallback() {
                    @Override
                    public void onFileSaved(String filepath) {

                        imagePath = filepath;

                        // Asks the media scanner to index the new file, so galleries can list it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                        // re-enable the controls that were disabled in requestTakePicture()
                        btnFlash.setOnClickListener(CameraPreviewActivity.this);
                        btn_delay.setOnClickListener(CameraPreviewActivity.this);
                        btn_ratio.setOnClickListener(CameraPreviewActivity.this);
                        switchCameraBtn.setOnClickListener(CameraPreviewActivity.this);
                        btn_gallery.setOnClickListener(CameraPreviewActivity.this);
                        recordButton.setOnClickListener(CameraPreviewActivity.this);
                        // Adds the path only while under combination + 2, then refreshes the Done
                        // label and rebuilds the strip.
                        if (selectedImages.size() < combination + 2) {
                            selectedImages.add(imagePath);
                            setSelectedData(selectedImages.size());
                            setAdapter(0);
                        }

                    }
                });
            }
        });

    }

    /**
     * Detaches all six control listeners, so neither a second capture nor a settings change can
     * start until the save callback restores them. With a 3-second delay, timeCountDown becomes 4,
     * and the first message shows 3 at once, then 2 and 1 a second apart; at 0, about 3 seconds
     * after the tap, takePic runs.
     */
    private void requestTakePicture() {
        btnFlash.setOnClickListener(null);
        btn_delay.setOnClickListener(null);
        btn_ratio.setOnClickListener(null);
        switchCameraBtn.setOnClickListener(null);
        btn_gallery.setOnClickListener(null);
        recordButton.setOnClickListener(null);
        if (pictureDelay != 0) {
            timeCountDown = pictureDelay + 1;
            Message delayMes = timeCountDownHandler.obtainMessage(1);
            timeCountDownHandler.sendMessage(delayMes);
        } else
            takePic();

    }


    /**
     * Plays the show animation only when the list is not already marked shown.
     */
    private void requestShowFilterView() {

        if (isFilterShow == false) {
            AnimationUtils.displayAnim(filterListView, GlobalConfig.context, R.anim.anim_gallery_show, View.VISIBLE);

            isFilterShow = true;
        }
    }

    /**
     * Plays the hide animation only when the list is marked shown, then clears the flag.
     */
    private void requestHideFilterAndEffectView() {

        if (isFilterShow == true) {
            AnimationUtils.displayAnim(filterListView, GlobalConfig.context, R.anim.anim_gallery_hide, View.GONE);

            isFilterShow = false;
        }
    }

    /**
     * Clears the static selection after the default back handling, so the next opening starts with
     * no picks.
     */
    @Override
    public void onBackPressed() {
        relative_Top.setVisibility(View.VISIBLE);
        super.onBackPressed();
        selectedImages.clear();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * A RESULT_OK with request code 15 or 16 reapplies the current ratio layout; other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 15:
                    updateRatioButton();
                    break;
                case 16:
                    updateRatioButton();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setUpCamera();
        } else {
            setUpCamera();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A self-timer still counting would capture on the released camera view.
        timeCountDownHandler.removeMessages(1);
        // Releases both sound players; the countdown messages are removed first, because a later
        // tick would play through a released SoundPool.
        soundPool.release();
        mediaActionSound.release();
        if (cameraView != null) {
            cameraView.onDestroy();
        }
    }

    private EffectsButton getEffectsBtn(int id) {
        return findViewById(id);
    }

    private TextView getTextView(int id) {
        return findViewById(id);
    }

    /**
     * Created with no explicit looper during construction, so it runs on the main thread. Each
     * message of type 1 takes one off timeCountDown; while it stays above zero, it ticks, shows
     * the number and schedules the next message one second later.
     */
    final Handler timeCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                timeCountDown--;
                if (timeCountDown > 0) {
                    soundPool.play(tickSound, 1, 1, 0, 0, 1);
                    timeCountDownText.setText(timeCountDown + "");
                    AnimationUtils.displayAnim(timeCountDownText, GlobalConfig.context, R.anim.anim_text_scale, View.VISIBLE);
                    Message delayMes = timeCountDownHandler.obtainMessage(1);
                    timeCountDownHandler.sendMessageDelayed(delayMes, 1000);
                } else {
                    // At zero the countdown text is hidden and the picture is taken.
                    timeCountDownText.setVisibility(View.GONE);
                    takePic();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Same flash toggle as the btnFlash case in onClick. With the front camera it only shows a
     * toast and leaves mIsFlashOpened as it is.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (cameraView.getGlRender().isCameraFacingFront) {
            Toast.makeText(this, "Flash is available at back camera.", Toast.LENGTH_SHORT).show();
        } else {
            if (!mIsFlashOpened) {
                btnFlash.setImageResource(R.drawable.main_flash_on);
                cameraView.getCameraEngine().requestOpenFlashLight(true);
                mIsFlashOpened = true;

            } else {
                btnFlash.setImageResource(R.drawable.main_flash_off);
                cameraView.getCameraEngine().requestCloseFlashLight();
                mIsFlashOpened = false;

            }
        }
    }

    /**
     * Assigned in init; onClick, takePic and requestTakePicture all use it, so init must run
     * before any of them.
     */
    ImageView btnFlash;

    /**
     * Dispatches by view id. The gallery and shutter only proceed while fewer than combination + 2
     * images are selected; otherwise a toast gives the limit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gallery:
                if (selectedImages.size() < combination + 2) {
                    startActivity(new Intent(this, ImageFolder_Activity.class));
                } else
                    Toast.makeText(application, "you can't select more than " + (combination + 2) + " images", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_switch_camera:
                // Flips the button's selected state, so its look tracks the switch, and then has
                // the renderer switch cameras.
                switchCameraBtn.setSelected(!(switchCameraBtn.isSelected()));
                cameraView.getGlRender().switchCamera();
                break;
            case R.id.btn_takePicture:
                if (selectedImages.size() < combination + 2) {
                    requestTakePicture();
                    break;
                } else
                    Toast.makeText(application, "you can't take more than " + (combination + 2) + " images", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_ratio:
                cycleRatio();
                break;
            case R.id.btn_delay:
                cycleDelay();
                break;
            case R.id.btnFlash:

                // The flash is driven only on the back camera; mIsFlashOpened records whether it
                // was last turned on, and each tap flips it and its icon.
                if (cameraView.getGlRender().isCameraFacingFront) {
                    Toast.makeText(this, "Flash is available at back camera.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!mIsFlashOpened) {
                        btnFlash.setImageResource(R.drawable.main_flash_on);
                        cameraView.getCameraEngine().requestOpenFlashLight(true);
                        mIsFlashOpened = true;

                    } else {
                        btnFlash.setImageResource(R.drawable.main_flash_off);
                        cameraView.getCameraEngine().requestCloseFlashLight();
                        mIsFlashOpened = false;

                    }
                }
                break;
            default:
                break;
        }
    }

    public void setUpCamera() {

    }
}
