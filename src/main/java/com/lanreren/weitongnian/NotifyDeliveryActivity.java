/*
 * Shows how far one notification has reached: it loads the notification's read analysis from
 * /notification/get_analysis and offers all, read and unread tabs. The notification comes in
 * through the "data" intent extra, and its id is sent as "mid"; the reply goes to
 * NotifyDeliveryCallback. Three NotifyDeliveryFragment instances are created once, or recovered
 * after re-creation, and the radio group switches among them by hiding and showing them. A result
 * code of 1 from a launched screen loads the analysis again.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.fragment.NotifyDeliveryFragment;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.javabean.NotifyDeliveryData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NotifyDeliveryActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    TextView classCountView;
    TextView readCountView;
    private RadioButton allRadio;
    private RadioButton readRadio;
    private RadioButton unreadRadio;
    private RadioGroup radioGroup;
    private String pageName = NotifyDeliveryActivity.class.getSimpleName();

    List<NotifyDeliveryData> deliveries = new ArrayList<NotifyDeliveryData>();
    /**
     * Required: onCreate reads it from the "data" extra, and loadAnalysis dereferences it.
     */
    private NotifyData notifyData;
    public FragmentManager fragmentManager;
    NotifyDeliveryFragment allFragment;
    NotifyDeliveryFragment readFragment;
    NotifyDeliveryFragment unreadFragment;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notify_delivery );
        notifyData = (NotifyData) getIntent().getSerializableExtra( "data" );
        fragmentManager = getSupportFragmentManager();
        // The fragments must exist before initViews checks the all tab, because that check can run
        // onCheckedChanged, which uses all three fragments.
        initFragments();
        loadAnalysis();
        initViews();
    }

    private void initFragments() {
        if (fragmentManager.getFragments().size() == 3) {
            // Re-created by the system, which has put the three tabs back in tab order.
            allFragment = (NotifyDeliveryFragment) fragmentManager.getFragments().get( 0 );
            readFragment = (NotifyDeliveryFragment) fragmentManager.getFragments().get( 1 );
            unreadFragment = (NotifyDeliveryFragment) fragmentManager.getFragments().get( 2 );
            return;
        }
        allFragment = new NotifyDeliveryFragment( this );
        readFragment = new NotifyDeliveryFragment( this );
        unreadFragment = new NotifyDeliveryFragment( this );
        // The all tab is shown first. All three stay added, in tab order, so the adapter finds
        // each by its index.
        fragmentManager.beginTransaction().add( R.id.fragment_layout, allFragment ).add( R.id.fragment_layout, readFragment ).add( R.id.fragment_layout, unreadFragment ).hide( readFragment ).hide( unreadFragment ).commit();
    }

    private void initViews() {
        findViewById( R.id.imageView_back ).setOnClickListener( new FinishOnClickListener( this ) );
        classCountView = (TextView) findViewById( R.id.class_count );
        readCountView = (TextView) findViewById( R.id.read_count );

        allRadio = (RadioButton) findViewById(R.id.notify_all);
        readRadio = (RadioButton) findViewById(R.id.notify_read);
        unreadRadio = (RadioButton) findViewById(R.id.notify_unread);
        radioGroup = (RadioGroup) findViewById(R.id.notify_radio);

        radioGroup.setOnCheckedChangeListener(this);
        // Checking the all tab from code fires the listener when the checked id changes, which
        // shows allFragment and hides the other two.
        radioGroup.check(R.id.notify_all);
    }

    private void loadAnalysis() {
        // A null body makes Volley send a GET. The request goes on the shared
        // MainActivity.requestQueue, since this screen creates no queue of its own.
        JsonObjectRequest request = new JsonObjectRequest(
                ApiUrlBuilder.buildUrl(
                        "/notification/get_analysis",
                        new String[]{"uid", "token", "termCode", "mid"},
                        new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getTermCode(), String.valueOf(notifyData.getId())}
                ),
                null,
                new NotifyDeliveryCallback( this, this ),
                new ErrorListener( this )
        );
        MainActivity.requestQueue.add( request );
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Request codes are not checked, so any screen launched from here that returns 1 triggers
        // a reload.
        if (resultCode == 1) {
            loadAnalysis();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab shows one of three fragments built once in initFragments and hides the others,
        // so the same instances are reused.
        switch (checkedId) {
        case R.id.notify_all:
            // Each branch hides both other tabs explicitly, so exactly one fragment is visible
            // whichever tab was shown before.
            fragmentManager.beginTransaction().hide(readFragment).hide(unreadFragment).show(allFragment).commit();
            break;
        case R.id.notify_read:
            fragmentManager.beginTransaction().hide(allFragment).hide(unreadFragment).show(readFragment).commit();
            break;
        case R.id.notify_unread:
            fragmentManager.beginTransaction().hide(allFragment).hide(readFragment).show(unreadFragment).commit();
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( pageName );
        MobclickAgent.onPause( this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( pageName );
        MobclickAgent.onResume( this );
    }
}
