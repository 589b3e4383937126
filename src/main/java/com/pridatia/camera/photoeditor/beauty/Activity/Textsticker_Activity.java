/*
 * Lets the user type text, preview it in an EditText with a chosen font, colour or texture, and
 * turn it into a TextSticker added to Grid_Edit_Activity.sticker. setTextStyle and setTextTexture
 * take a position into fileList or Constants.textpattern, the same arrays handed to the two picker
 * adapters. The colour dialog goes through setEditTextColor instead. Each of these updates both
 * the preview and the shared fields color, texture and fontfile. The menu action reads those
 * fields in addText and then closes the activity.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.pridatia.camera.photoeditor.beauty.Adapter.FontPickerAdapter;
import com.pridatia.camera.photoeditor.beauty.Adapter.TextTextureAdapter;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.TextSticker;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;

import java.io.IOException;
import java.util.Random;

public class Textsticker_Activity extends AppCompatActivity implements View.OnClickListener {
    public EditText name;
    private RecyclerView text_style_recyclerview, text_pattern_recyclerview;
    private LinearLayout lout_color;
    private TextSticker sticker_text;
    private LinearLayoutManager linearLayoutManager;
    private FrameLayout content;
    private RecyclerView sticker_list;
    int color;
    /**
     * -1 means no texture; any other value is a drawable resource id taken from
     * Constants.textpattern.
     */
    int texture = -1;
    String fontfile;
    /**
     * Used as both the minimum and the maximum size in addText, so the sticker text gets a single
     * size of 40.
     */
    int textsize = 40;
    public static int[] colors;
    private Shader gradientShader;
    /**
     * Names of the files under assets/textfonts, in the order AssetManager.list returns them;
     * setTextStyle indexes it by position.
     */
    public static String[] fileList;
    private Random mRandom = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textsticker_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Text Sticker");
        initView();
        initListener();

    }

    private void initListener() {
        lout_color.setOnClickListener(this);
    }

    private void initView() {
        name = findViewById(R.id.name);
        // The text field starts empty.
        name.getText().clear();
        text_style_recyclerview = findViewById(R.id.text_style_recyclerview);
        text_pattern_recyclerview = findViewById(R.id.text_pattern_recyclerview);
        lout_color = findViewById(R.id.lout_color);
        // Must run before initAdapter, which hands fileList to the font picker, and it also sets
        // the default fontfile.
        listFiles("textfonts");
        // White is applied as the starting colour, which also clears any texture.
        setEditTextColor(Color.WHITE);
        initAdapter();

    }

    private void initAdapter() {

        // Both pickers are two-row grids that scroll horizontally.
        GridLayoutManager fontLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        text_style_recyclerview.setLayoutManager(fontLayoutManager);
        text_style_recyclerview.setAdapter(new FontPickerAdapter(this, fileList));

        GridLayoutManager textureLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        text_pattern_recyclerview.setLayoutManager(textureLayoutManager);
        text_pattern_recyclerview.setAdapter(new TextTextureAdapter(this, Constants.textpattern, true));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.menu_item:
                // When the field has text, the keyboard is hidden, the sticker is added from the
                // current fields and the activity closes. Otherwise a toast asks for text and the
                // activity stays open.
                if (!name.getText().toString().equalsIgnoreCase("")) {
                    hideSoftKeyboard(name);
                    if (!name.getText().toString().equalsIgnoreCase("")) {
                        addText(name.getText().toString(), color, fontfile, texture, textsize);
                    }

                    finish();
                } else {
                    Toast.makeText(this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }

                break;
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void listFiles(String folder) {
        AssetManager assetManager = getResources().getAssets();
        // fileList starts as an empty array and is replaced by the listing. The first name becomes
        // the default font until setTextStyle picks another.
        fileList = new String[0];
        try {
            fileList = assetManager.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileList != null) {
            for (int i = 0; i < fileList.length; ++i) {
            }
            fontfile = fileList[0];
        }
    }

    public void setTextStyle(int pos) {
        fontfile = fileList[pos];
        setEditTextStyle();

    }

    /**
     * Loads the typeface from the same textfonts folder that listFiles read.
     */
    private void setEditTextStyle() {
        Typeface face = Typeface.createFromAsset(
                getAssets(),
                "textfonts/" + fontfile);
        name.setTypeface(face);
    }

    /**
     * Choosing a colour drops any texture: the paint shader is cleared and texture is reset to -1,
     * so addText will not apply one.
     */
    private void setEditTextColor(int edittextcolor) {
        color = edittextcolor;
        name.getPaint().setShader(null);
        texture = -1;
        name.setTextColor(edittextcolor);
    }

    /**
     * Builds a new TextSticker on each call and adds it to the shared Grid_Edit_Activity.sticker.
     * With texture -1 and no gradientShader, only the colour, font and size are set before
     * resizeText.
     */
    public void addText(String text, int textcolor, String font, int texture, int textsize) {
        sticker_text = new TextSticker(this);
        sticker_text.setText(text);
        sticker_text.setTextColor(textcolor);
        sticker_text.setMinTextSize(textsize);
        sticker_text.setMaxTextSize(textsize);
        // The texture is only applied when it is not -1. When gradientShader is set, the default
        // texture and the gradient are applied next.
        if (texture != -1) {
            sticker_text.setTexture(getApplicationContext(), texture);
        }
        if (gradientShader != null) {
            sticker_text.setDefaultTexture(getApplicationContext());
            sticker_text.setGradientText(this, gradientShader);
        }

        sticker_text.setTextFontFile(getApplicationContext(), font);
        sticker_text.resizeText();

        Grid_Edit_Activity.sticker.addSticker(sticker_text);
    }

    /**
     * pos indexes Constants.textpattern, the array given to TextTextureAdapter. The resource id
     * kept in texture is also what addText later applies.
     */
    public void setTextTexture(int pos) {
        texture = Constants.textpattern[pos];
        setEditTextTexture();
    }

    private void setEditTextTexture() {
        // Mirror tiling repeats the pattern across text of any length. The software layer is set
        // before the shader is installed on the EditText paint, and the color field is left
        // unchanged.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), texture);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        name.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        name.getPaint().setShader(shader);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lout_color:
                // Only the OK button applies a colour. The live selection listener is empty, so
                // dragging the wheel changes nothing until OK is pressed.
                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .initialColor(Color.WHITE)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                setEditTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
                break;
        }

    }

    /**
     * Any exception from the service lookup or the hide call is printed and ignored, so a failed
     * keyboard hide does not stop the sticker from being added.
     */
    protected void hideSoftKeyboard(EditText input) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
