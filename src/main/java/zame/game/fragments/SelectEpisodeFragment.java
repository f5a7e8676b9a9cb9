/*
 * Shows the stats and episode name of the saved level, or of the tutorial level with zeroed stats
 * when there is no saved game. It renders that episode's map twice, once for the current level
 * index and once for the next, into two stacked ImageViews. A Timer posts to a Handler every 250
 * ms to alternate which view is visible. The timer runs while the fragment is resumed or visible
 * and stops on pause or hide. Back returns to the menu, and the continue button or either image
 * resumes the game.
 */
package zame.game.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.GameUtils;
import zame.game.MyApplication;
import zame.game.core.GameCallbacks;
import zame.game.engine.LevelState;
import zame.game.misc.ImageUtils;
import zame.game.store.GameProfile;
import zame.game.store.ProfileLevel;
import zame.game.store.StoreItems;
import zame.game.store.ProductItem;

public class SelectEpisodeFragment extends BaseFragment {

	protected LevelState gameInfo;
	protected GameProfile profile;

	protected ViewGroup rootView;
	/**
	 * The two map renders that alternate on screen; currentImageIndex is the one currently
	 * visible.
	 */
	protected ImageView[] images = new ImageView[2];
	protected int currentImageIndex;

	/**
	 * Timer tasks run on the Timer's own thread, so view changes are posted through this Handler
	 * to the thread that created the fragment.
	 */
	protected final Handler handler = new Handler();
	protected Timer timer = null;
	protected TimerTask timerTask = null;

	protected ImageUtils.BitmapHelper imageCache = null;
	/**
	 * Maps are keyed by episode number and built once, so repeated updateView calls for the same
	 * episode reuse the same EpisodeMap.
	 */
	protected HashMap<Integer, ImageUtils.EpisodeMap> bitmapCache = new HashMap<Integer, ImageUtils.EpisodeMap>();

	/**
	 * Hides the visible image and shows the other one; with two images the index goes 0, 1, 0, 1
	 * and so on.
	 */
	protected final Runnable flipImages = new Runnable() {
		public void run() {
			images[currentImageIndex].setVisibility(View.INVISIBLE);
			currentImageIndex++;
			currentImageIndex %= images.length;
			images[currentImageIndex].setVisibility(View.VISIBLE);
		}
	};

	protected final View.OnClickListener continueClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			activity.soundManager.playSound(0);
			activity.continueGame();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The engine state and profile are captured here so that updateView can read them later.
		gameInfo = this.activity.engine.state;
		profile = MyApplication.self.profile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup)inflater.inflate(R.layout.fragment_select_episode, container, false);

		images[0] = (ImageView)rootView.findViewById(R.id.image_1);
		images[1] = (ImageView)rootView.findViewById(R.id.image_2);
		// Flipping always starts from image_1 after the view is rebuilt.
		currentImageIndex = 0;

		Button button = (Button)rootView.findViewById(R.id.back);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.soundManager.playSound(0);
				activity.showFragment(activity.menuFragment);
			}
		});

		button = (Button)rootView.findViewById(R.id.kontinue);
		button.setOnClickListener(continueClickListener);

		images[0].setOnClickListener(continueClickListener);
		images[1].setOnClickListener(continueClickListener);

		// This must run after rootView and both images are assigned, because updateView reads
		// them.
		updateView();

		return rootView;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (visible) {
			startTimer();
		} else {
			stopTimer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.soundManager.setPlaylist(GameCallbacks.MENU_PLAYLIST);
		startTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
	}

	/**
	 * Both onResume and onVisibilityChanged(true) can call this, so an existing task makes it
	 * return early and only one timer runs; synchronized keeps it consistent with stopTimer.
	 */
	protected synchronized void startTimer() {
		if (timerTask != null)
			return;

		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(flipImages);
			}
		};

		if (timer != null)
			timer.cancel();

		timer = new Timer();
		// The first flip comes after 250 ms, then one every 250 ms.
		timer.schedule(timerTask, 250, 250);
	}

	/**
	 * This can be called repeatedly; a second call finds both fields null and does nothing.
	 */
	protected synchronized void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void updateView() {

		// The helper is created on first use and then kept for later calls.
		if (imageCache == null)
			imageCache = new ImageUtils.BitmapHelper(getResources());

		ProfileLevel info;
		TextView tv;
		String text;
		if (activity.hasSavedGame()) {
			info = profile.getLevel(gameInfo.levelName);
			tv = (TextView)rootView.findViewById(R.id.info);
			text = String.format(
					getString(R.string.se_info),
					gameInfo.kills,
					gameInfo.pickedItems,
					gameInfo.foundSecrets,
					GameUtils.formatTime(gameInfo.timeSpent));
			tv.setText(text);
		} else {
			// no saved game yet: show the tutorial level with empty stats
			info = profile.getLevel("e00m00");
			tv = (TextView)rootView.findViewById(R.id.info);
			text = String.format(
					getString(R.string.se_info),
					0,
					0,
					0,
					GameUtils.formatTime(0));
			tv.setText(text);
		}

		// Episode -1 is shown as the tutorial. Any other episode falls back to the app name unless
		// a product in StoreItems.items[0] has a matching productIndex, whose title it then shows.
		String episodeName = getString(info.episode == -1 ? R.string.pt_tutorial : R.string.app_name);
		if (info.episode >= 0) {
			for (ProductItem pi: StoreItems.items[0]) {
				if (pi.productIndex == info.episode) {
					episodeName = getString(pi.titleResourceId);
					break;
				}
			}
		}

		tv = (TextView)rootView.findViewById(R.id.episode);
		tv.setText(episodeName);

		// The episode map depends only on the episode and its level count, so it is built once and
		// cached.
		ImageUtils.EpisodeMap bitmap = bitmapCache.get(info.episode);
		if (bitmap == null) {
			bitmap = ImageUtils.createEpisodeMap(info.episode, info.levelsInEpisode);
			bitmapCache.put(info.episode, bitmap);
		}

		// The two renders differ only in the level index passed: the current level for image_1 and
		// the next one for image_2.
		images[0].setImageBitmap(ImageUtils.renderMap(bitmap, info.indexInEpisode, imageCache));
		images[1].setImageBitmap(ImageUtils.renderMap(bitmap, info.indexInEpisode + 1, imageCache));
	}
}
