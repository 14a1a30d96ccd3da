/*
 * Shows the details of one wallpaper from a list and lets the user page through the list,
 * download, preview, apply, delete or share the selected item. getItems chooses the list from the
 * launch extras, and the field position indexes into it; bindCurrentItem copies that item into the
 * views and sets which buttons are visible. Clicks start work through WallpaperManager, and the
 * results come back as broadcasts to the receiver, which updates the progress views, dialogs and
 * selection. The receiver is registered in onCreate and onResume and unregistered in onPause and
 * onDestroy, with a flag that keeps the calls paired.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.ad.wrapper.AdInitListener;
import com.fentalix.ad.wrapper.TrafficExchangeListener;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

import app.wallpaper.ResIds;
import lf.wallpaper.activity.layout.AnimationHelper;
import lf.wallpaper.activity.layout.DetialGallery;
import lf.wallpaper.activity.layout.PanelStateListener;
import lf.wallpaper.activity.layout.SPDetailsGalleryAdapter;
import lf.wallpaper.activity.layout.SlidePanel;
import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.data.cache.DownloadState;
import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.live.core.LWPreviewActivity;
import lf.wallpaper.ui.DialogHelper;
import lf.wallpaper.ui.LiveWallpaperToast;
import lf.wallpaper.ui.WaitDialog;
import lf.wallpaper.util.WallpaperLauncher;

public class SPDetailsActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnItemSelectedListener, AdInitListener, TrafficExchangeListener, PanelStateListener {

	private View mainLayout;
	private View operationLayout;
	private SlidePanel panel;

	private ImageView panelToggle;
	private ImageView backButton;
	private ImageButton lastButton;
	private ImageButton nextButton;

	private Button deleteButton;
	Button downloadButton;
	Button browseButton;
	Button applyButton;
	private Button enjoyButton;

	private TextView titleText;
	private TextView nameText;
	private TextView sizeText;
	private TextView versionText;
	private TextView downloadTimeText;
	private TextView changeTimeText;
	private TextView designerText;
	TextView downPercentText;
	ProgressBar progressBar;

	private TableLayout tableLayout;

	private TableRow downloadRow;

	DetialGallery gallery;

	WaitDialog dialog;
	LiveWallpaperToast pageHelper;

	/**
	 * Id that the deleted and download-error broadcasts are matched against; bindCurrentItem sets
	 * it, and the delete click sets it again just before deleting.
	 */
	String currentId;
	/**
	 * Launch extra "network_type"; getItems compares it with "-2", "-3" and "-4" to pick a list,
	 * and passes any other value to getGroupWallpapers as a group key.
	 */
	String networkType;

	/**
	 * Index into getItems() for the current item. Every getItems().get(position) call needs it to
	 * stay between 0 and size - 1, so the next and last clicks clamp it.
	 */
	int position;
	/**
	 * Launch extra "sp_details". When true, getItems ignores networkType, back opens MainActivity,
	 * and onDestroy releases the WallpaperManager.
	 */
	private boolean fromMore = false;

	/**
	 * Flips on each gallery click, so onItemClick slides the gallery up and down in turn.
	 */
	private boolean galleryShown = false;
	/**
	 * Set by the panel callbacks and read by the back key, which closes an open panel before
	 * leaving the screen.
	 */
	private boolean panelOpen = false;
	/**
	 * Guards registerReceiver and unregisterReceiver so neither runs twice; unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;

	/*
	 * Receives broadcasts about preview loading, downloads, deletion, checks
	 * and applying of wallpapers.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Most branches act only when the broadcast's "id" extra matches the shown item, so a
			// broadcast about another wallpaper in the list does not change the views.
			if (intent.getAction().equals(
					"lf.wallpaper.l_wallpaper_b_previer_loaded")) {
				((SPDetailsGalleryAdapter) gallery.getAdapter())
						.notifyDataSetChanged();
			} else if (intent.getAction().equals(
					"lf.wallpaper.l_wallpaper_bitmap_load_start")) {
				if (isCurrentItem(intent.getStringExtra("id"))) {
					downPercentText.setText("开始下载...");
				}
				// Unlike the message text, the progress bar is shown for a download of any item,
				// not just the shown one.
				progressBar.setVisibility(View.VISIBLE);
			} else if (intent.getAction().equals(
					"lf.wallpaper.l_wallpaper_bitmap_load_progress")) {
				if (isCurrentItem(intent.getStringExtra("id"))) {
					String value = intent.getStringExtra("value");
					downPercentText.setText("已经下载:"
							+ value + "%");
					try {
						progressBar.setProgress(Integer.parseInt(value));
					} catch (NumberFormatException e) {
						// progress value not numeric, keep current progress
					}
				}
			} else if (intent.getAction().equals(
					"lf.wallpaper.l_wallpaper_bitmap_loaded")) {
				// On a finished download of the shown item, the buttons switch to the downloaded
				// layout, the progress bar is reset, and the adapter is refreshed so the gallery
				// can redraw.
				if (isCurrentItem(intent.getStringExtra("id"))) {
					applyButton.setVisibility(View.VISIBLE);
					browseButton.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					downPercentText.setVisibility(View.GONE);
					progressBar.setProgress(0);
					progressBar.setVisibility(View.GONE);
					((SPDetailsGalleryAdapter) gallery.getAdapter())
							.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals(
					"lf.wallpaper.l_wallpaper_bitmap_loaded")) {
				if (isCurrentItem(intent.getStringExtra("id"))) {
					applyButton.setVisibility(View.VISIBLE);
					browseButton.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					downPercentText.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} else if ("lf.wallpaper.l_err_wallpaper_bitmap_loaded".equals(intent.getAction())) {
				// Resetting the label to the prefix that onClick checks for makes the download
				// button active again, so the user can retry.
				if (currentId != null && currentId.equals(intent.getStringExtra("id"))) {
					Toast.makeText(
							context,
							getString(ResIds
									.getString(context,
											"toast_wpdetail_main_download_fail")),
							Toast.LENGTH_LONG).show();
					downPercentText.setText("下载("
							+ ((WallpaperInfo) getItems().get(position)).getPreviewUrl() + ")");
				}
			} else if ("lf.wallpaper.l_wallpaper_deleted".equals(intent.getAction())) {
				// Tells the two lists apart: for "-2" getItems reads the download queue, where the
				// gallery's own selection is taken after the adapter refresh; for other lists the
				// view moves to the next item. A deleted last item closes the screen.
				if (currentId != null && currentId.equals(intent.getStringExtra("id"))) {
					if ("-2".equals(networkType)) {
						if (getItems().size() == position) {
							finish();
						} else {
							position = gallery.getSelectedItemPosition();
							((SPDetailsGalleryAdapter) gallery.getAdapter())
									.notifyDataSetChanged();
						}
					} else {
						// Example: with 5 items and position 4 the deleted item was the last, so
						// the activity finishes; at position 2 it moves to 3 and selects it in the
						// gallery.
						if ((getItems().size()) == position + 1) {
							finish();
						} else {
							position = position + 1;
							gallery.setSelection(position);
						}
					}
				}
			} else if ("l_wallpaper_check_err"
					.equals(intent.getAction())) {
				// Closes the wait dialog that the browse click opened, because the check failed.
				if (isCurrentItem(intent.getStringExtra("id"))) {
					Toast.makeText(
							SPDetailsActivity.this,
							getString(ResIds
									.getString(context,
											"toast_wpdetail_main_cannot_use")),
							Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			} else if ("lf.wallpaper.l_wallpaper_browser_finish".equals(intent
					.getAction())) {
				// The preview is ready, so this opens LWPreviewActivity and closes the wait dialog
				// from the browse or traffic-exchange step.
				if (isCurrentItem(intent.getStringExtra("id"))) {
					Intent preview = new Intent(SPDetailsActivity.this,
							LWPreviewActivity.class);
					startActivity(preview);
					dialog.dismiss();
				}
			} else if ("lf.wallpaper.l_wallpaper_set_finish"
					.equals(intent.getAction())) {
				// No id check here: any set-finish broadcast closes the dialog and reports the
				// result.
				dialog.dismiss();
				WallpaperManager.getInstance(context);
				boolean running = WallpaperLauncher
						.isServiceRunning(getApplicationContext());
				// If isServiceRunning reports the service as running, only a success toast is
				// shown; otherwise a dialog opens, with SPDetailsSharePickerListener handling its
				// positive button.
				if (running) {
					Toast.makeText(
							SPDetailsActivity.this,
							getString(ResIds
									.getString(SPDetailsActivity.this,
											"toast_wpdetail_main_set_success")),
							Toast.LENGTH_SHORT).show();
				} else {
					SPDetailsSharePickerListener shareListener = new SPDetailsSharePickerListener(
							SPDetailsActivity.this, context);
					// The dialog width is two thirds of the display width, worked in integers as 2
					// * width / 3; with a width of 1080 it is 720.
					DialogHelper
							.show(SPDetailsActivity.this,
									(2 * ((WindowManager) SPDetailsActivity.this
											.getSystemService(Context.WINDOW_SERVICE))
											.getDefaultDisplay().getWidth() / 3),
									getString(ResIds
											.getString(
													SPDetailsActivity.this,
													"setting_livewallpaper_dialog_title_text")),
									(getString(ResIds
													.getString(
															SPDetailsActivity.this,
															"setting_livewallpaper_dialog_message_text"))
											+ getString(ResIds
													.getString(
															SPDetailsActivity.this,
															"app_name")))
											.trim(),
									getString(ResIds
											.getString(
													SPDetailsActivity.this,
													"setting_livewallpaper_dialog_posbutton_text")),
									getString(ResIds
											.getString(
													SPDetailsActivity.this,
													"setting_livewallpaper_dialog_negbutton_text")),
									shareListener, null);
				}
			}
		}
	};

	/**
	 * True only for a non-null id equal to the id of the item at position; it reads the list each
	 * time it is called.
	 */
	private boolean isCurrentItem(String id) {
		return id != null
				&& id.equals(((WallpaperInfo) getItems().get(position)).getId());
	}

	/**
	 * Copies the item at position into the text views, sets currentId, and sets which navigation
	 * and action buttons are visible. It is called from onCreate, the next and last clicks, and
	 * onItemSelected, so the views always follow the selection.
	 */
	private void bindCurrentItem() {
		titleText.setText(((WallpaperInfo) getItems().get(position)).getTitle());
		nameText.setText(((WallpaperInfo) getItems().get(position)).getTitle());
		sizeText.setText(((WallpaperInfo) getItems().get(position)).getPreviewUrl());
		downloadTimeText.setText(String.valueOf(((WallpaperInfo) getItems()
				.get(position)).getSortOrder()));
		changeTimeText.setText(((WallpaperInfo) getItems().get(position)).getMd5());
		designerText.setText(((WallpaperInfo) getItems().get(position)).getAuthor());
		versionText.setText(((WallpaperInfo) getItems().get(position)).getDownloadUrl());

		currentId = ((WallpaperInfo) getItems().get(position)).getId();

		// The last button is hidden on the first item and the next button on the final one; with 3
		// items, position 0 shows only next and position 2 shows only last.
		if (position == 0) {
			lastButton.setVisibility(View.GONE);
		} else {
			lastButton.setVisibility(View.VISIBLE);
		}

		if (position == (getItems().size() - 1)) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		// A downloaded item shows apply and browse; any other state shows the download button and
		// the status text.
		if (DownloadState.DOWNLOADED.equals(((WallpaperInfo) getItems().get(position)).getState())) {
			applyButton.setVisibility(View.VISIBLE);
			browseButton.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			downPercentText.setVisibility(View.GONE);
		} else {
			applyButton.setVisibility(View.GONE);
			browseButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			downPercentText.setVisibility(View.VISIBLE);

			// The label shows downloading while a download runs; otherwise it gets the prefix that
			// the download click requires, so a click during a download does nothing.
			if (((WallpaperInfo) getItems().get(position)).getState() != null
					&& DownloadState.DOWNLOADING.equals(((WallpaperInfo) getItems().get(
							position)).getState())) {
				downPercentText.setText(getString(ResIds.getString(this,
						"wpdetail_main_button_downloading")));
			} else {
				downPercentText.setText("下载("
						+ ((WallpaperInfo) getItems().get(position)).getPreviewUrl() + ")");
			}

			progressBar.setProgress(0);
		}
	}

	/**
	 * Picks the list again on every call, so it reflects adds or removals made by WallpaperManager
	 * since the last call. fromMore takes priority over networkType, and the callers cast its raw
	 * List elements to WallpaperInfo.
	 */
	final List getItems() {

		List downloads;
		if (fromMore) {
			WallpaperManager.getInstance(this);
			downloads = WallpaperCache.getInstance().getWallpapers();
		} else {
			if ("-3".equals(networkType)) {
				WallpaperManager.getInstance(this);
				downloads = WallpaperCache.getInstance().getCachedWallpapers();
			} else if ("-4".equals(networkType)) {
				WallpaperManager.getInstance(this);
				downloads = WallpaperCache.getInstance().getSelectedWallpapers();
			} else if ("-2".equals(networkType)) {
				WallpaperManager.getInstance(this);
				downloads = WallpaperCache.getInstance().getDownloadQueue();
			} else {
				WallpaperManager loader = WallpaperManager.getInstance(this);
				downloads = loader.getGroupWallpapers(networkType);
			}
		}
		return downloads;
	}

	/**
	 * Covers every action the receiver handles; the error action is added twice, which changes
	 * nothing, since IntentFilter matching only asks whether an action is present.
	 */
	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("lf.wallpaper.l_wallpaper_b_previer_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_bitmap_load_start");
		filter.addAction("lf.wallpaper.l_wallpaper_bitmap_load_progress");
		filter.addAction("lf.wallpaper.l_wallpaper_bitmap_loaded");
		filter.addAction("lf.wallpaper.l_err_wallpaper_bitmap_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_set_finish");
		filter.addAction("lf.wallpaper.l_err_wallpaper_bitmap_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_deleted");
		filter.addAction("l_wallpaper_check_err");
		filter.addAction("lf.wallpaper.l_wallpaper_browser_finish");
		registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	@Override
	public void onAdInitOver(String status) {

	}

	/**
	 * Views are told apart by identity against the fields that onCreate set, so every view passed
	 * in must be one of those fields.
	 */
	@Override
	public void onClick(View v) {

		if (v == panelToggle) {
			panel.toggle();
		} else if (v == backButton) {
			// When fromMore is true, back starts MainActivity without finishing this activity;
			// otherwise it just finishes.
			if (fromMore) {
				startActivity(new Intent(SPDetailsActivity.this,
						MainActivity.class));
			} else {
				finish();
			}
		} else if (downloadButton == v) {
			// The label check keeps a second download from starting while the label shows
			// downloading or progress; only the prefix set by bindCurrentItem or the error
			// broadcast lets it through.
			if (downPercentText.getText() != null
					&& downPercentText.getText().toString().startsWith("下载(")) {
				WallpaperManager.getInstance(this).downloadWallpaper(
						(WallpaperInfo) getItems().get(position));
			}
		} else if (applyButton == v) {
			// The current item's id and this activity go to the ad manager's spendPoints call, and
			// this activity is also passed as a listener argument.
			String id = ((WallpaperInfo) getItems().get(position)).getId();

			com.fentalix.ad.wrapper.wanpu.WanpuAdManager.getInstance(SPDetailsActivity.this).spendPoints(
					SPDetailsActivity.this, "boboAdParams", id, 0,
					SPDetailsActivity.this, 1);

		} else if (browseButton == v) {
			// The wait dialog opens before unpacking starts; the browser-finish or check-error
			// broadcast closes it later.
			dialog.showMessage(
					getResources().getString(
							ResIds.getString(this, "dialog_wpdetail_title")),
					getResources().getString(
							ResIds.getString(this, "dialog_wpdetail_message")));
			WallpaperManager.getInstance(this).unpackWallpaper(
					(WallpaperInfo) getItems().get(position));
		} else if (lastButton == v) {
			// Decrement, then clamp to 0, so at position 0 the click leaves the selection where it
			// is; gallery.setSelection keeps the gallery in step.
			position--;
			if (position < 0) {
				position = 0;
			}
			gallery.setSelection(position);
			bindCurrentItem();
		} else if (nextButton == v) {
			// Increment, then clamp to size - 1; with 3 items a click at position 2 goes to 3 and
			// is clamped back to 2.
			position++;
			if (position > (getItems().size() - 1)) {
				position = getItems().size() - 1;
			}
			gallery.setSelection(position);
			bindCurrentItem();
		} else if (deleteButton == v) {
			// A checked item may not be deleted, and only a downloaded one can be; the other cases
			// only show a toast.
			if (((WallpaperInfo) getItems().get(position)).isChecked()) {
				Toast.makeText(
						this,
						getString(ResIds
								.getString(this,
										"toast_wpdetail_main_cannot_delete")),
						Toast.LENGTH_LONG).show();
			} else {
				if (((WallpaperInfo) getItems().get(position)).getState() != null
						&& ((WallpaperInfo) getItems().get(position)).getState()
								.equals(DownloadState.DOWNLOADED)) {
					// Setting currentId here is what lets the deleted broadcast's id check match
					// this item.
					currentId = ((WallpaperInfo) getItems().get(position)).getId();
					WallpaperManager.getInstance(this).deleteWallpaper(
							(WallpaperInfo) getItems().get(position));
				} else {
					Toast.makeText(
							this,
							getString(ResIds
									.getString(this,
											"toast_wpdetail_main_unload_delete")),
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (enjoyButton == v) {
			WallpaperManager.getInstance(this);
			WallpaperInfo cw = (WallpaperInfo) getItems().get(position);
			String title = getResources().getString(
					ResIds.getString(this, "enjoy_project_title"));
			String content = getResources().getString(
							ResIds.getString(this, "enjoy_project_prefix"))
					+ "http://203.0.113.10/ShareLiveWallpaper.html?source=weibo";
			String bottom = getResources().getString(
					ResIds.getString(this, "enjoy_project_suffix"));
			String name = cw.getTitle();
			String uri = cw.getDescriptionPath();
			if (uri.startsWith("http:")) {
				uri = cw.getDescriptionPath();
			}
			// The share intent always carries the text; the file is attached as EXTRA_STREAM only
			// if the description path names an existing local file.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			File file = new File(uri);
			if (file.exists()) {
				Uri u = Uri.fromFile(file);
				intent.putExtra(Intent.EXTRA_TEXT, content + name + bottom);
				intent.putExtra(Intent.EXTRA_STREAM, u);
				startActivity(Intent.createChooser(intent, title));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, content + name + bottom);
				startActivity(Intent.createChooser(intent, title));
			}
		}
	}

	/**
	 * Needs launch extras: getExtras() returns null without them, and the data.get calls would
	 * then throw. The receiver is registered before the views are found, and the adapter gets the
	 * list as it is right now.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(this, "activity_sp_details"));

		Bundle data = getIntent().getExtras();
		fromMore = data.getBoolean("sp_details", false);
		networkType = data.getString("network_type");
		position = data.getInt("sp_id", 0);

		dialog = new WaitDialog(this);

		// The flag is still false on a fresh create; onResume finds it true and skips a second
		// registration.
		if (!receiverRegistered) {
			registerDownloadReceiver();
		}

		panel = new SlidePanel();
		mainLayout = findViewById(ResIds.getId(this, "spdetails_layout_main"));
		operationLayout = findViewById(ResIds.getId(this,
				"spdetails_layout_operation"));
		panel.bindViews(mainLayout, operationLayout);
		panel.animationDuration = 300;
		panel.setPanelListener(this);

		View titleBar = mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_layout_show"));
		lastButton = (ImageButton) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_last_resource"));
		lastButton.setOnClickListener(this);
		nextButton = (ImageButton) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_next_resource"));
		nextButton.setOnClickListener(this);

		pageHelper = new LiveWallpaperToast(this);

		backButton = (ImageView) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_back_or_more"));
		backButton.setOnClickListener(this);
		panelToggle = (ImageView) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_img_turn_layout_operation"));
		panelToggle.setOnClickListener(this);
		progressBar = (ProgressBar) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_progress_downpercent"));

		deleteButton = (Button) operationLayout.findViewById(ResIds.getId(this,
				"spdetails_operation_btn_del_down_resource"));
		deleteButton.setOnClickListener(this);
		applyButton = (Button) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_btn_apply_wallpaper"));
		applyButton.setOnClickListener(this);
		browseButton = (Button) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_btn_broswer_wallpaper"));
		browseButton.setOnClickListener(this);
		downloadButton = (Button) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_btn_down_resource"));
		downloadButton.setOnClickListener(this);
		enjoyButton = (Button) operationLayout.findViewById(ResIds.getId(this,
				"spdetails_operation_btn_resource_enjoy"));
		enjoyButton.setOnClickListener(this);

		tableLayout = (TableLayout) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_tablelayout"));

		titleText = (TextView) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_title"));
		designerText = (TextView) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_work_designer"));
		nameText = (TextView) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_work_name"));
		sizeText = (TextView) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_work_size"));
		versionText = (TextView) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_work_version"));

		downloadTimeText = (TextView) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_download_time"));
		changeTimeText = (TextView) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_work_change_time"));
		downloadRow = (TableRow) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_tablerow_download"));
		downPercentText = (TextView) mainLayout.findViewById(ResIds.getId(this,
				"spdetail_main_text_downpercent"));

		gallery = (DetialGallery) titleBar.findViewById(ResIds.getId(this,
				"spdetail_main_show_gallery"));
		gallery.setFadingEdgeLength(0);
		gallery.setUnselectedAlpha(1.0f);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
		// onItemClick reads this tag, so the gallery's slide toggle works only while it is Boolean
		// true.
		gallery.setTag(Boolean.valueOf(true));

		SPDetailsGalleryAdapter adapter = new SPDetailsGalleryAdapter(this, 0,
				getItems());

		gallery.setAdapter(adapter);
		gallery.setSelection(position);

		if (fromMore) {
			backButton.setImageDrawable(getResources().getDrawable(
					ResIds.getDrawable(this, "content_img_more")));
		} else {
			backButton.setImageDrawable(getResources().getDrawable(
					ResIds.getDrawable(this, "common_img_back")));
		}

		// Throws IndexOutOfBoundsException when sp_id is not a valid index, before bindCurrentItem
		// reads the item.
		getItems().get(position);

		// For "-2" the download row and the download button are hidden.
		if ("-2".equals(networkType)) {
			downloadRow.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
		} else {
			downloadRow.setVisibility(View.VISIBLE);
		}
		bindCurrentItem();
	}

	/**
	 * Unregisters the receiver if onPause has not done so already; when fromMore is true it also
	 * releases the WallpaperManager singleton.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}

		if (fromMore) {
			WallpaperManager
					.getInstance(getApplicationContext());
			WallpaperManager.release();
		}
	}

	/**
	 * The position parameter hides the field and is not used. Each click slides the gallery by the
	 * table height plus 10 pixels, for example 210 for a table 200 high, up and down in turn.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		boolean shown = (Boolean) gallery.getTag();
		if (shown) {
			if (galleryShown) {
				galleryShown = false;
				AnimationHelper
						.slideDown(gallery, 0, tableLayout.getHeight() + 10);
			} else {
				galleryShown = true;
				AnimationHelper.slideUp(gallery, 0,
						tableLayout.getHeight() + 10);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		position = pos;
		bindCurrentItem();
	}

	/**
	 * Handles and consumes the menu key, which toggles the panel, and the back key; any other key
	 * goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			panel.toggle();
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open panel; only with the panel closed does it leave, through
			// the ad manager for fromMore or by finishing otherwise.
			if (panelOpen) {
				panel.toggle();
				panelOpen = false;
			} else {
				if (fromMore) {
					com.fentalix.ad.wrapper.wanpu.WanpuAdManager.getInstance(this)
							.b(this);
				} else {
					finish();
				}
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public void onPanelClosed(SlidePanel panel) {
		panelToggle.startAnimation(AnimationHelper.rotateBack());
		panelOpen = false;
	}

	// ---------------------------------------------------------------------
	// Panels callbacks
	// ---------------------------------------------------------------------

	@Override
	public void onPanelOpened(SlidePanel panel) {
		panelToggle.startAnimation(AnimationHelper.rotateForward());
		panelOpen = true;
	}

	/**
	 * Unregisters the receiver while paused, so broadcasts sent in that time are not handled here;
	 * onResume registers it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		TCAgent.onPause(this);
	}

	/**
	 * Registers the receiver again if onPause removed it, keeping it paired with the flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		if (!receiverRegistered) {
			registerDownloadReceiver();
		}
		com.fentalix.ad.wrapper.wanpu.WanpuAdManager.getInstance(this).c();
	}

	/**
	 * If the traffic exchange is cancelled, VipActivity is opened.
	 */
	@Override
	public void onTrafficExchangeCancel() {
		startActivity(new Intent(this, VipActivity.class));
	}

	/**
	 * Repairs the current item, then opens the same wait dialog as the browse click, for the
	 * broadcast handlers to close.
	 */
	@Override
	public void onTrafficExchangeOver(String arg0, int arg1) {

		WallpaperManager.getInstance(this).repairWallpaper(
				(WallpaperInfo) getItems().get(position));

		dialog.showMessage(
				getResources().getString(
						ResIds.getString(this, "dialog_wpdetail_title")),
				getResources().getString(
						ResIds.getString(this, "dialog_wpdetail_message")));
	}
}
