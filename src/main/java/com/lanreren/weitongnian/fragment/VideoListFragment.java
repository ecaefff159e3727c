/*
 * Shows either a camera's live plan (type 0) or its recorded videos (any other type) in a
 * pull-to-refresh list, and plays a tapped entry in the shared MyVideoPlayer. loadData routes to
 * loadLivingPlan or to the paged loadVodList. The response and error handler classes write their
 * results back into videos, lastId, noMore, the adapter and the covers held here. Recorded pages
 * are fetched by sending the last seen id, and LivingRefreshListener stops fetching once noMore is
 * set. currentVideo is static, so the selection is shared by every instance.
 */
package com.lanreren.weitongnian.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.VideoListAdapter;
import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("ValidFragment") public class VideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	VideoListAdapter adapter;
	/**
	 * Being static, it outlives any one instance; onItemClick compares against it to avoid
	 * restarting the video that is already playing.
	 */
	public static VideoData currentVideo;
	private View rootView;
	PullToRefreshListView listView;
	ArrayList<VideoData> videos = new ArrayList<VideoData>();
	TextView noDataText;
	LinearLayout loadingCover;
	private int type;
	private VideoSelectionListener listener;
	private MyVideoPlayer videoPlayer;
	private ImageView defaultImage;
	/**
	 * No-argument constructor for system re-creation; it leaves type at 0 and the player, image
	 * and videoFragment null.
	 */
	public VideoListFragment() {
	}

	/**
	 * type selects the list (0 for the live plan, otherwise recorded) and its pull modes;
	 * videoPlayer, defaultImage and videoFragment are used when an entry is tapped.
	 */
	public VideoListFragment(int type, MyVideoPlayer videoPlayer, ImageView defaultImage, VideoFragment videoFragment) {
		this.type = type;
		this.videoPlayer = videoPlayer;
		this.defaultImage = defaultImage;
		this.videoFragment = videoFragment;
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.video_living_list);
		listView.setOnItemClickListener(this);
		adapter = new VideoListAdapter(getActivity(), videos, type);
		// Only type 1 can pull from both ends, with the header reloading and the footer appending;
		// every other type gets only the pull-down gesture, handled by ReloadRefreshListener.
		if(type == 1) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
			listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
			listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
			listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
			listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
			listView.setOnRefreshListener(new LivingRefreshListener(this));
		} else  {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
			listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
			listView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
			listView.setOnRefreshListener(new ReloadRefreshListener(this));
		}
		listView.getRefreshableView().setAdapter(adapter);
		noDataText = (TextView) rootView.findViewById(R.id.video_living_list_no_data);
		loadingCover = (LinearLayout) rootView.findViewById(R.id.video_living_list_loading_cover);
	}

	/**
	 * The live plan has no paging, so each call fetches the whole plan and
	 * VideoPlanResponseHandler replaces videos.
	 */
	private void loadLivingPlan() {
		String url = ApiUrlBuilder
				.buildUrl("/video/living_plan", new String[] { "uid", "token", "cameraId" },
						new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
								MainActivity.currentUser.getCurrentCamera() });
		JsonObjectRequest request = new JsonObjectRequest(url, null, new VideoPlanResponseHandler(this, getActivity()),
				new VideoPlanErrorHandler(this, getActivity()));
		// Uses the static MainActivity.requestQueue, which must exist before any load.
		MainActivity.requestQueue.add(request);
	}

	@Override
	public void lazyLoad() {
		adapter.notifyDataSetChanged();
	}

	public void setSelectionListener(VideoSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the playing state of every entry to 4 before one entry is marked 0; pass false when the
	 * caller redraws itself, as onItemClick does through lazyLoad.
	 */
	public void resetPlayingState(boolean update) {
		if (videos == null || videos.size() < 1)
			return;
		for (int i = 0; i < videos.size(); i++) {
			videos.get(i).setIsPlaying(4);
		}
		if (update)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Emptying videos first leaves the list blank until the page-1 reply arrives.
	 */
	public void reload() {
		videos.clear();
		loadData(1);
	}

	/**
	 * page matters only for the recorded list, where 1 restarts from id 0 and any other value
	 * continues from lastId; type 0 ignores it.
	 */
	public void loadData(int page) {
		if (type == 0)
			loadLivingPlan();
		else
			loadVodList(page);
	}

	/**
	 * lastId is the id of the last item in the latest non-empty reply; noMore is set when a page-2
	 * fetch yields nothing and is cleared by a page-1 reply.
	 */
	int lastId;
	boolean noMore;
	private VideoFragment videoFragment;

	/**
	 * Example: with pageLimit 8 and lastId 57, loadVodList(2) sends limit 8 and id 57, while
	 * loadVodList(1) sends id 0; the handler keeps page so it can tell a refresh from an append.
	 */
	public void loadVodList(final int page) {
		String url = ApiUrlBuilder.buildUrl("/video/living_vod",
				new String[] { "uid", "token", "limit", "cameraId", "id" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
						String.valueOf(pageLimit), MainActivity.currentUser.getCurrentCamera(),
						page == 1 ? "0" : String.valueOf(lastId) });
		JsonObjectRequest request = new JsonObjectRequest(url, null, new VideoListResponseHandler(this, getActivity(), page),
				new VideoListErrorHandler(this, getActivity()));
		MainActivity.requestQueue.add(request);
	}
	/**
	 * Sent as the limit query value; field initialisers run at construction, so it is already 8
	 * before any load.
	 */
	private int pageLimit = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Unlike ContactListFragment, the view is inflated on every call, so each view creation
		// rebuilds the adapter and fetches page 1 again.
		rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
		initViews();
			loadData(1);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position 0 is the pull-to-refresh header
		if (currentVideo == videos.get(--position) && videoFragment.isPlaying()){
			// Tapping the selected entry while videoFragment reports playing leaves playback
			// untouched.
			return;
		}
		// After the decrement, position indexes videos; a live-plan entry plays only when its
		// state is 1, and otherwise its state message is toasted and nothing changes.
		if (type == 0) {
			if (videos.get(position).getState() != 1) {
				Toast.makeText(getActivity(), videos.get(position).getStateMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			resetPlayingState(false);
			currentVideo = videos.get(position);
			// The player gets type 1 for live entries and 2 for recorded ones; the chosen entry is
			// marked 0 only after all entries were reset.
			videoPlayer.setType(1);
			videos.get(position).setIsPlaying(0);
		} else {
			resetPlayingState(false);
			currentVideo = videos.get(position);
			videoPlayer.setType(2);
			videos.get(position).setIsPlaying(0);
		}
		// The player is reset before it receives the selected entry's URI; the placeholder image
		// is then hidden and the rows are redrawn through lazyLoad.
		videoPlayer.resetPlayer();
		videoPlayer.playVideo(Uri.parse(currentVideo.getUri()));
		defaultImage.setVisibility(View.GONE);
		lazyLoad();
	}

}
