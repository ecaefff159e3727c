/*
 * Lets the user write a notebook entry ("小本子") for the child passed in the "data" extra: a comment
 * text, one tag picked from a popup list and up to four tags toggled in a grid, all posted to
 * /book/add_book. onCreate must read the contact before initViews, which shows the child's name.
 * initViews then gives the popupTags and gridTags lists to two NewBookAdapter instances.
 * loadLabels asks /book/get_labels for flag 1 and flag 2 and hands each flag to its
 * TagListLoadCallback. onItemClick records the choices in selectedTag and in the tags' select
 * flags, and submit reads them from there.
 */
package com.lanreren.weitongnian;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.NewBookAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.TagData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.BiaoQingView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 写小本子
 */
public class NewBookActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private EditText sayInput;
    
    private Button confirmButton, cancelButton;
    
    private RequestQueue requestQueue;
    
    private ContactData contact;
    
    private TextView childName;
    
    private TextView dateText;
    
    private ImageView faceButton;
    
    private BiaoQingView emojiView;
    
    private LoadingDialog loadingDialog;
    
    private View tagLayout;
    
    TextView tagText;
    
    ImageView icon;
    
    private GridView gridView;
    
    PopupWindow tagPopup;
    
    NewBookAdapter tagListAdapter, tagGridAdapter;
    
    /**
     * Each list is the same object its adapter was built with in initViews, so changes to a
     * TagData's select flag show once the adapter is notified.
     */
    ArrayList<TagData> popupTags = new ArrayList<TagData>(), gridTags = new ArrayList<TagData>();
    
    /**
     * Number of grid tags currently selected; onItemClick keeps it between 0 and 4.
     */
    private int selectedCount;
    
    /**
     * The single tag picked from the popup list; it stays null until one is picked, and submit
     * then sends an empty bigMark.
     */
    TagData selectedTag;
    
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    
    private String pageName = NewBookActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_new_book);
        requestQueue = Volley.newRequestQueue(this);
        setTextById(R.id.title, "小本子");
        // This must run before initViews, which reads the child's name from the contact.
        contact = (ContactData) getIntent().getSerializableExtra("data");
        initViews();
        // Both requests go through the same loadingDialog field, so the second call is handed
        // whatever dialog the first call left there.
        loadLabels(1);
        loadLabels(2);
    }
    
    private void initViews()
    {
        faceButton = (ImageView) findViewById(R.id.imageView1);
        sayInput = (EditText) findViewById(R.id.new_book_say_input);
        confirmButton = (Button) findViewById(R.id.new_book_confirm);
        cancelButton = (Button) findViewById(R.id.new_book_cancel);
        
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        childName = (TextView) findViewById(R.id.new_book_child_name);
        dateText = (TextView) findViewById(R.id.new_book_date);
        dateText.setText(dateFormat.format(new Date()));
        childName.setText(contact.getChildName());
        emojiView = (BiaoQingView) findViewById(R.id.layout_biaoqing);
        emojiView.attach(sayInput, faceButton);
        tagLayout = findViewById(R.id.new_book_tag_layout);
        tagLayout.setOnClickListener(new TagFieldClickListener(this));
        icon = (ImageView) findViewById(R.id.new_book_icon);
        tagText = (TextView) findViewById(R.id.new_book_txt);
        gridView = (GridView) findViewById(R.id.gridView1);
        // The popup is 160 dp wide, turned into pixels with the screen density; at a density of
        // 2.0 it is 320 px wide.
        tagPopup = new PopupWindow((int) (160.0F * MainActivity.screenDensity), ViewGroup.LayoutParams.WRAP_CONTENT);
        tagPopup.setFocusable(true);
        // A background drawable together with focusability lets the popup close on an outside
        // touch or the back key.
        tagPopup.setBackgroundDrawable(new ColorDrawable());
        ListView list = new ListView(this);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setBackgroundResource(R.drawable.mark_unselected_bg);
        tagListAdapter = new NewBookAdapter(this, popupTags, 1);
        list.setAdapter(tagListAdapter);
        tagPopup.setContentView(list);
        tagGridAdapter = new NewBookAdapter(this, gridTags, 2);
        gridView.setAdapter(tagGridAdapter);
        // The popup list and the grid share one listener; onItemClick tells them apart by the
        // parent view.
        list.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
    }
    
    private void loadLabels(int flag)
    {
        loadingDialog = DialogUtils.showProgressDialog(loadingDialog, this, "正在加载...");
        String[] contents = { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                String.valueOf(flag) };
        // Keys and values are paired by position, so uid, token and flag must stay in the same
        // order as contents.
        String url = ApiUrlBuilder.buildUrl("/book/get_labels", new String[] { "uid", "token", "flag" }, contents);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new TagListLoadCallback(this, this, loadingDialog, flag), new ErrorListener(this, loadingDialog));
        requestQueue.add(request);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.new_book_confirm:
                submit();
                break;
            
            case R.id.new_book_cancel:
                finish();
                
                break;
        }
    }
    
    private void submit()
    {
        // Only an exactly empty text is refused; text made only of spaces is sent.
        if (sayInput.getText().toString().equals(""))
        {
            Toast.makeText(this, "请输入老师评语", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Joins the bids of the selected grid tags with commas, then drops the last comma. For
            // example, with bids 3 and 7 selected it builds "3,7," and then "3,7"; with none
            // selected the result is "".
            StringBuffer labels = new StringBuffer();
            for (int i = 0; i < gridTags.size(); i++)
            {
                if (gridTags.get(i).isSelect())
                {
                    labels.append(gridTags.get(i).getBid() + ",");
                }
            }
            if (labels.length() > 0)
            {
                labels.delete(labels.length() - 1, labels.length());
            }
            try
            {
                String[] keys = { "uid", "token", "unitId", "classId", "termCode", "childId", "teacherId", "content", "bigMark",
                        "smallMark" };
                // teacherId reuses the current user's uid. Only the content is URL-encoded before
                // buildUrl. bigMark is "" when no popup tag was chosen.
                String[] values = { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
                        MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
                        MainActivity.currentUser.getTermCode(), contact.getChildId(), MainActivity.currentUser.getUid(),
                        URLEncoder.encode(sayInput.getText().toString(), "utf-8"),
                        String.valueOf(selectedTag == null ? "" : selectedTag.getBid()), labels.toString() };
                String url = ApiUrlBuilder.buildUrl("/book/add_book", keys, values);
                // POST with no body: every field travels in the URL query built above.
                JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, (String) null,
                        new ReviewSubmitCallback(this, this), new ErrorListener(this));
                requestQueue.add(request);
            }
            catch (UnsupportedEncodingException e)
            {
                // If encoding fails the error is only printed; no request is queued and the user
                // is not told.
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The popup's content view is the ListView built in initViews, so an identity check picks
        // out taps on the popup list.
        if (parent == tagPopup.getContentView())
        {
            selectedTag = popupTags.get(position);
            tagText.setText(selectedTag.getMarkName());
            // The tag's picture is shown beside its name, and the popup closes after a single
            // choice.
            ImageLoader.getInstance().displayImage(popupTags.get(position).getPicUri(), icon);
            tagPopup.dismiss();
        }
        else
        {
            // Tapping a selected grid tag always clears it. An unselected one is only selected
            // while fewer than four are chosen. With four selected, a fifth tap shows the toast
            // and changes nothing, while tapping one of the four drops the count to 3.
            if (gridTags.get(position).isSelect())
            {
                gridTags.get(position).setSelect(false);
                selectedCount--;
            }
            else
            {
                if (selectedCount >= 4)
                {
                    Toast.makeText(this, "最多只能选择4个标签", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    gridTags.get(position).setSelect(true);
                    selectedCount++;
                }
            }
            // Redraws the grid so the changed select state shows.
            tagGridAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Umeng page timing: onPageEnd here pairs with onPageStart in onResume under the same
        // pageName.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
}
