/*
 * Frame layout that stacks a CustomVideoView under an inflated controller overlay and handles
 * playback, seeking, a play icon and portrait or landscape full screen. playVideo sets the URI and
 * starts. onPrepared posts the progress task once, and pause and resume pass through
 * resumePosition. Completion and errors both go to resetPlayer, which stops playback, restores the
 * idle overlay and returns to portrait. playType 1 hides the seek controls and makes the play icon
 * request a live URL from the server, while type 2 plays the stored URI directly. The full-screen
 * label switches orientation, and onConfigurationChanged adds or removes the full-screen window
 * flags.
 */
package com.lanreren.weitongnian.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zhaojin.utils.StringUtils;

public class MyVideoPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener
{

	CustomVideoView videoView;
	View controllerView;
	private ImageButton pauseButton;
	SeekBar progressBar;
	TextView currentTimeText, totalTimeText;
	View progressLayout;
	private ImageView defaultImage;
	/**
	 * resumePosition is the playback position in milliseconds saved by pauseVideo, where zero
	 * means start from the beginning; playType is whatever setType last stored.
	 */
	private int resumePosition = 0, playType;
	private TextView titleText, fullScreenText;
	private Uri videoUri;
	private ImageView playIcon;
	/**
	 * Accelerometer-rotation setting read at start and written back by exitFullScreen when nothing
	 * is playing.
	 */
	private int savedOrientation;
	private boolean playIconShown = false;
	/**
	 * prepared is set by the first onPrepared and cleared by resetPlayer; pauseVideo and
	 * resumeVideo do nothing while it is false.
	 */
	boolean prepared, controlsVisible;
	int pendingState;
	Handler handler = new Handler();
	int hideDelayMs = 2000;
	Runnable hideControlsTask = new HideControlsTask(this);
	private Runnable progressTask = new ProgressUpdateTask(this);
	private String classId, livingId;
	ImageView videoBgView;

	public MyVideoPlayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	/**
	 * Adds the current user's uid, token and unit id plus classId and livingId as query values,
	 * then queues the request on the shared Volley queue; LivingUrlListener gets the response.
	 */
	private void getLivingUrl()
	{
		String url = ApiUrlBuilder.buildUrl(
				"/video/living",
				new String[] { "uid", "token", "unitId",
						"classId", "livingId" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getUnitId(), classId, livingId });
		JsonObjectRequest request = new JsonObjectRequest(url, null, new LivingUrlListener(this,
				getContext()), new ErrorListener(getContext()));
		MainActivity.requestQueue.add(request);
	}

	public void initViews()
	{
		// Falls back to 0 when the setting is absent.
		savedOrientation = Settings.System.getInt(((Activity) getContext())
				.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
				0);
		videoView = new CustomVideoView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(params);
		addView(videoView);
		controllerView = View.inflate(getContext(),
				R.layout.media_controller_portrait, null);
		// Added after the video view, so the FrameLayout draws the controls on top of the video.
		addView(controllerView);
		pauseButton = (ImageButton) controllerView
				.findViewById(R.id.mediacontroller_pause);
		playIcon = (ImageView) controllerView
				.findViewById(R.id.video_fragment_media_play_icon);
		progressBar = (SeekBar) controllerView
				.findViewById(R.id.mediacontroller_progress);
		currentTimeText = (TextView) controllerView
				.findViewById(R.id.mediacontroller_time_current);
		totalTimeText = (TextView) controllerView
				.findViewById(R.id.mediacontroller_time_total);
		titleText = (TextView) controllerView
				.findViewById(R.id.mediacontroller_title);
		progressLayout = (View) controllerView
				.findViewById(R.id.mediacontroller_progress_layout);
		defaultImage = (ImageView) controllerView
				.findViewById(R.id.mediacontroller_deafultImage);
		fullScreenText = (TextView) controllerView
				.findViewById(R.id.textView_quanping);
		fullScreenText.setOnClickListener(this);
		videoView.requestFocus();
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		pauseButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		// The icon stays hidden, with no click listener, until showPlayIcon is called.
		playIcon.setVisibility(View.GONE);
	}

	public void playVideo(Uri uri)
	{
		// A null or blank URI only shows a toast and leaves all player state unchanged.
		if (uri == null || StringUtils.isNullOrBlanK(uri.toString()))
		{
			Toast.makeText(videoView.getContext(), "无法播放", Toast.LENGTH_SHORT)
					.show();
		}else
		{
			progressLayout.setVisibility(View.VISIBLE);
			videoUri = uri;
			defaultImage.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			// Selected marks the playing state, which onClick relies on when the button is tapped.
			pauseButton.setSelected(true);
			videoView.setVideoURI(videoUri);
			// A position saved by pauseVideo resumes playback there; pausing at 42000 ms and then
			// playing seeks to 42000 before starting.
			if (resumePosition != 0)
			{
				videoView.seekTo(resumePosition);
				videoView.start();
			} else
			{
				videoView.start();
			}
		}
	}

	public void showPlayIcon()
	{
		playIcon.setVisibility(View.VISIBLE);
		// The click listener is attached only here, so taps on the icon do nothing before this
		// call.
		playIcon.setOnClickListener(this);
		playIconShown = true;
	}

	public boolean isPlaying()
	{
		return videoView.isPlaying();
	}

	public void pauseVideo()
	{
		if (prepared)
		{
			resumePosition = videoView.getCurrentPosition();
			pauseButton.setSelected(false);
			videoView.pause();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// While the idle cover image shows, touches pass through without revealing the
			// controls.
			if (defaultImage.getVisibility() != View.GONE)
			{
				return super.dispatchTouchEvent(ev);
			}
			// Removing the pending task first restarts the countdown, so the controls stay up for
			// 5000 ms after the latest touch.
			handler.removeCallbacks(hideControlsTask);
			controllerView.setVisibility(View.VISIBLE);
			handler.postDelayed(hideControlsTask, 5000);
			controlsVisible = true;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void resumeVideo()
	{
		if (prepared)
		{
			// Acts only after a pause saved a position: type 1 reloads through playVideo, type 2
			// only seeks and does not start playback.
			if (playType == 1 && resumePosition != 0)
			{
				playVideo(videoUri);
			} else if (playType == 2 && resumePosition != 0)
			{
				videoView.seekTo(resumePosition);
			}
		}
	}

	public void exitFullScreen()
	{
		if (!videoView.isPlaying())
		{
			Settings.System.putInt(((Activity) getContext())
					.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
					savedOrientation);
		}
		// getActionBar exists from API 11; any exception, such as a window with no action bar, is
		// ignored.
		if (Build.VERSION.SDK_INT >= 11)
		{
			try
			{
				((Activity) getContext()).getActionBar().show();
			} catch (Exception e)
			{
				
			}
		}
		final WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow().getAttributes();
		// Clears only the full-screen bit and keeps the other window flags.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((Activity) getContext()).getWindow().setAttributes(attrs);
		((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		fullScreenText.setText("全屏播放");
	}

	public void resetPlayer()
	{
		// In type 2 an optional outside background view is shown again with a fixed placeholder
		// image.
		if (videoBgView != null && playType == 2)
		{
			videoBgView.setVisibility(View.VISIBLE);
			videoBgView.setImageResource(R.drawable.img_has_vod);
		}
		// Clears the source and stops playback, cancels both handler tasks and resets prepared, so
		// the next playVideo starts fresh from position zero.
		videoView.setVideoURI(null);
		resumePosition = 0;
		controllerView.setVisibility(View.VISIBLE);
		defaultImage.setVisibility(View.VISIBLE);
		if (playIconShown)
		{
			playIcon.setVisibility(View.VISIBLE);
		}
		progressLayout.setVisibility(View.GONE);
		videoView.stopPlayback();
		handler.removeCallbacks(hideControlsTask);
		controlsVisible = false;
		handler.removeCallbacks(progressTask);
		prepared = false;
		videoView.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
		// The activity returns to portrait after playback ends or fails.
		if (((Activity) fullScreenText.getContext()).getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			((Activity) fullScreenText.getContext())
					.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


	public DisplayImageOptions getOption()
	{
		// Cover options: the banner drawable shows while loading, on failure and for an empty URI;
		// images are scaled exactly, decoded as RGB_565, drawn with 4-pixel rounded corners and
		// cached in memory and on disk.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_banner)
				.showImageOnFail(R.drawable.img_banner)
				.showImageOnLoading(R.drawable.img_banner)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(4)).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.mediacontroller_pause:
			// The state is flipped first, so after the flip unselected means the user asked to
			// pause and selected means play.
			pauseButton.setSelected(!pauseButton.isSelected());
			if (!pauseButton.isSelected())
			{
				pauseVideo();
			} else
			{
				playVideo(videoUri);
			}
			break;

		case R.id.video_fragment_media_play_icon:
			if (playType == 2)
			{
				playVideo(videoUri);
			} else
			{
				getLivingUrl();
			}
			break;

		case R.id.textView_quanping:
			// The label text holds the mode: the entering label asks for landscape and anything
			// else asks for portrait, and onConfigurationChanged then updates the window and the
			// label.
			if (fullScreenText.getText().toString()
					.equals("全屏播放"))
			{
				((Activity) fullScreenText.getContext())
						.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else
			{
				((Activity) fullScreenText.getContext())
						.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		resetPlayer();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Landscape hides the action bar and sets full screen; any other orientation goes through
		// exitFullScreen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (Build.VERSION.SDK_INT >= 11)
			{
				try
				{
					((Activity) getContext()).getActionBar().hide();
				} catch (Exception e)
				{
				}
			}
			((Activity) getContext()).getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fullScreenText.setText("退出全屏");
		}else
		{
			exitFullScreen();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		progressLayout.setVisibility(View.GONE);
		resetPlayer();
		// Returning false makes MediaPlayer also call onCompletion, so resetPlayer runs again from
		// there.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// The flag keeps a later prepare from posting a second progress task.
		if (!prepared)
		{
			handler.post(progressTask);
			prepared = true;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		if (fromUser)
		{
			// Only user drags seek. The formula treats progress as a percentage, so progress 25 of
			// a 200000 ms video seeks to 50000 ms.
			videoView.seekTo((videoView.getDuration() * progress) / 100);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	public void setDeafultImageId(int drawableId)
	{
		defaultImage.setImageResource(drawableId);
	}

	public void setDeafultImageUrl(String url)
	{
		ImageLoader.getInstance().displayImage(url, defaultImage,
				getOption());
	}

	public void setTitle(String title)
	{
		titleText.setText(title);
	}

	public void setType(int type)
	{
		playType = type;
		// Type 1 hides the seek bar and both time labels; any other value shows them.
		if (type == 1)
		{
			progressBar.setVisibility(View.GONE);
			currentTimeText.setVisibility(View.GONE);
			totalTimeText.setVisibility(View.GONE);
		} else
		{
			progressBar.setVisibility(View.VISIBLE);
			currentTimeText.setVisibility(View.VISIBLE);
			totalTimeText.setVisibility(View.VISIBLE);
		}
	}

	public void setUrl(String url)
	{
		// Only stores the URI; playback starts through playVideo or the pause button.
		videoUri = Uri.parse(url);
	}
	
	public void setVideoBg(ImageView videoBg)
	{
		videoBgView = videoBg;
	}
}
