/*
 * Lets the user pick a start and a destination for a ride and stores each choice in the shared
 * EndpointSelection held in GlobalState.fromAndToInput. Typing in either field starts an
 * asynchronous POI search, and its results come back through PoiResultListener. An emptied field
 * instead shows nearby places for the start field or saved search history for the destination
 * field. Tapping a row runs PoiAdapter.selectEntry, which records the choice as history both
 * locally and on the server, fills the field and its half of the selection, and then calls
 * checkCompletion. That call either finishes with RESULT_OK once both addresses are set or moves
 * focus to the field still missing. Callers later copy the selection into an order or a route with
 * applyEndpointsToOrder or applyEndpointsToRoute.
 */
package com.obvanex.carpool.activity.shared;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.setting.CommuteSettingActivity;
import com.obvanex.carpool.api.data.CommutePoint;
import com.obvanex.carpool.api.data.DisplayedPoiSearchHistory;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.PoiSearchHistory;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

import listener.ClearButtonListener;
import listener.EndpointFocusListener;
import listener.PoiClickListener;

import adapter.ClickDispatcher;

import api.ApiClient;
import api.CarpoolUtils;

import app.GlobalState;
import app.activity.base.LocationActivity;
import app.cardcheck.BankCardUtil;

import callback.LocationCallback;

import geo.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class FromAndToInputActivity extends LocationActivity {
	/**
	 * Zero; used as the reset value for initialFocus and passed as an argument when logging.
	 */
	public static final int NO_FLAG = 0;
	
	public SlimEditText fromEditText;
	public SlimEditText toEditText;
	public SlimV fromClearButton;
	public SlimV toClearButton;
	public RecyclerView resultList;
	public View historyEmptyHint;
	/**
	 * Assigned in onCreate to the same object as GlobalState.fromAndToInput, so every write here
	 * is visible to the caller after this screen finishes.
	 */
	public EndpointSelection endpoints;
	
	/**
	 * Set by loadCommutePoints and null until the server replies with a point of that type; a null
	 * point makes its row open commute settings instead.
	 */
	public CommutePoint homePoint;
	public CommutePoint companyPoint;
	
	/**
	 * An initialFocus of 1 focuses the start field when the screen opens; any other value focuses
	 * the destination field.
	 */
	public static final class EndpointSelection {
		public String fromAddress;
		public String fromCityName;
		public LatLonPoint fromPoint;
		public String toAddress;
		public String toCityName;
		public LatLonPoint toPoint;
		public int initialFocus;
	}

	/**
	 * Does nothing if either argument is null and converts both points to strings with
	 * CarpoolUtils.formatLatLon; unlike applyEndpointsToRoute it leaves the global selection
	 * untouched.
	 */
	static public void applyEndpointsToOrder(Order.Data order, EndpointSelection endpoints) {
		if (order == null || endpoints == null) {
			return;
		}
		order.setFrom(endpoints.fromAddress);
		order.setFrom_city_name(endpoints.fromCityName);
		order.setFrom_point(CarpoolUtils.formatLatLon(endpoints.fromPoint));
		order.setTo(endpoints.toAddress);
		order.setTo_point(CarpoolUtils.formatLatLon(endpoints.toPoint));
		order.to_city_name = endpoints.toCityName;
	}


	/**
	 * Copies both ends into the route and then empties every field of GlobalState.fromAndToInput,
	 * so the next visit starts blank with focus on the destination. The copy must come first,
	 * because endpoints may be that same global object and clearing it first would copy nulls.
	 */
	static public void applyEndpointsToRoute(Route.Data route, EndpointSelection endpoints) {
		if (route == null || endpoints == null) {
			return;
		}
		route.from = endpoints.fromAddress;
		route.setFromLatLonPoint(endpoints.fromPoint);
		route.from_city_name = endpoints.fromCityName;
		route.to = endpoints.toAddress;
		route.setToLatLonPoint(endpoints.toPoint);
		route.to_city_name = endpoints.toCityName;
		if (GlobalState.fromAndToInput != null) {
			GlobalState.fromAndToInput.fromAddress = null;
			GlobalState.fromAndToInput.fromPoint = null;
			GlobalState.fromAndToInput.fromCityName = null;
			GlobalState.fromAndToInput.toAddress = null;
			GlobalState.fromAndToInput.toPoint = null;
			GlobalState.fromAndToInput.toCityName = null;
			GlobalState.fromAndToInput.initialFocus = NO_FLAG;
		}
	}

	/**
	 * One row of the result list: kind 1 marks a history entry, which shows a plain title and a
	 * history icon, and any other kind shows highlightedTitle with a place icon. A non-empty
	 * children list turns the row into one with a grid of chips.
	 */
	public static final class PoiEntry {
		public String title;
		public String snippet;
		public LatLonPoint point;
		public String subtitle;
		public int kind;
		public Spannable highlightedTitle;
		public String cityName;
		public List<PoiEntry> children;
		
		/**
		 * Appends v to subtitle in place and returns the new text, so the caller must set subtitle
		 * first; buildPoiEntry starts it as an empty string.
		 */
		static public String appendSubtitle(PoiEntry item, Object v) {
			return item.subtitle += v;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// The exact-class check excludes subclasses, and only titles are compared, so two
			// places with the same title but different points count as equal.
			if (obj == null || PoiEntry.class != obj.getClass()) {
				return false;
			}
			PoiEntry another = (PoiEntry) obj;
			return title.equals(another.title);
		}
	}
	
	/**
	 * Starts one asynchronous keyword search for up to 30 results from page number 0. Because
	 * setCityLimit(false) is set, the city only biases the results, and a null or empty city falls
	 * back to a fixed default. ref, the city and key are handed to the listener for distances and
	 * highlighting.
	 */
	public static void searchPois(FromAndToInputActivity activity, SlimEditText target, final String key, final LatLonPoint ref, String city) {
		if (BankCardUtil.isNullOrEmpty(city)) {
			city = "北京市";
		}
		
		final String city0 = city;
		PoiSearch.Query q = new PoiSearch.Query(key, "", city0);
		q.setCityLimit(false);
		q.setPageSize(30);
		q.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(activity, q);
		poiSearch.setOnPoiSearchListener(new PoiResultListener(activity, ref, city0, key, target));
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Shows the default list for an empty field and reloads commute points on every call. The hint
	 * view stays visible except when the destination history is empty.
	 */
	public final void showResults(SlimEditText target) {
		fromClearButton.setVisibility(View.VISIBLE);
		toClearButton.setVisibility(View.VISIBLE);
		historyEmptyHint.setVisibility(View.VISIBLE);
		
		loadCommutePoints();
		
		// The start field lists places near the current position as kind 2 entries with unstyled
		// titles; errors are ignored, so the previous adapter stays in place.
		if (target == fromEditText) {
			searchNearbyPoi(CarpoolUtils.parseLatLonPoint(GlobalState.currentPosition), 500, new LocationCallback<PoiResult>(3) {

				@Override
				public void onError(int errorCode, String errorInfo) {

				}

				@Override
				public void onResult(PoiResult poiResult) {
					List<PoiItem> poiItems = poiResult.getPois();
					List<PoiEntry> entries = new ArrayList<>();
					for (PoiItem poiItem: poiItems) {
						PoiEntry entry = new PoiEntry();
						entry.title = poiItem.getTitle();
						entry.highlightedTitle = new SpannableString(poiItem.getTitle());
						entry.snippet = poiItem.getSnippet();
						entry.point = poiItem.getLatLonPoint();
						entry.subtitle = poiItem.getSnippet();
						entry.cityName = poiItem.getCityName();
						entry.kind = 2;
						entries.add(entry);
					}
					resultList.setAdapter(new PoiAdapter(entries, target));
				}
			});
		}
		if (target == toEditText) {
			ArrayList<DisplayedPoiSearchHistory> histories = (ArrayList<DisplayedPoiSearchHistory>) application.preferences.getPoiSearchHistory();
			// With no history, an empty adapter replaces any earlier search results.
			if (histories.size() == 0) {
				historyEmptyHint.setVisibility(View.GONE);
				resultList.setAdapter(new PoiAdapter(new ArrayList<PoiEntry>(), target));
				return;
			}
			List<PoiEntry> entries = new ArrayList<>();
			for (DisplayedPoiSearchHistory poiSearchHistory: histories) {
				PoiEntry entry = new PoiEntry();
				entry.title = poiSearchHistory.getAddress();
				entry.snippet = poiSearchHistory.getSnippet();
				entry.point = poiSearchHistory.getPoint();
				entry.subtitle = poiSearchHistory.getSnippet();
				entry.cityName = poiSearchHistory.getCityName();
				entry.kind = 1;
				entries.add(entry);
			}
			resultList.setAdapter(new PoiAdapter(entries, target));
		}
	}

	/**
	 * Builds one search row; only the first occurrence of key in the title is colored, so for
	 * title "AB(B)" and key "B" characters 1 to 2 are highlighted.
	 */
	public final PoiEntry buildPoiEntry(PoiItem item, LatLonPoint ref, String city, String key, boolean flag) {
		PoiEntry poiEntry = new PoiEntry();
		poiEntry.title = item.getTitle();
		poiEntry.point = item.getLatLonPoint();
		poiEntry.snippet = item.getSnippet();
		poiEntry.cityName = item.getCityName();
		poiEntry.kind = 2;
		// 高亮标题
		SpannableString hs = new SpannableString(item.getTitle());
		if (item.getTitle().contains(key)) {
			ForegroundColorSpan fcs = new ForegroundColorSpan(getColor(R.color.license_accent));
			int start = item.getTitle().indexOf(key);
			int end = item.getTitle().indexOf(key) + key.length();
			hs.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		poiEntry.highlightedTitle = hs;
		poiEntry.subtitle = new String();
		if (ref != null) {
			// calculateLineDistance gives meters, so dividing by 1000 gives kilometers; for
			// example 3040 m becomes "3.0km | ".
			float distance = AMapUtils.calculateLineDistance(GeoUtils.toLatLng(ref), GeoUtils.toLatLng(item.getLatLonPoint())) / 1000.0F;
			poiEntry.subtitle = String.format("%.1fkm | ", distance);
		}
		// When flag is set, the subtitle becomes the text between the first "(" and the last ")",
		// dropping the distance; for example "Station (East Gate)" gives "East Gate".
		if (flag) {
			String title = poiEntry.title;
			int start = title.indexOf("(");
			int end = title.lastIndexOf(")");
			poiEntry.subtitle = title.substring(start + 1, end);
			return poiEntry;
		}
		
		// For a place outside the searched city the province is added, then the city unless it
		// equals the province, then district and snippet: "3.0km | P-C-D-S".
		if (!item.getCityName().equals(city)) {
			PoiEntry.appendSubtitle(poiEntry, item.getProvinceName() + "-");
			if (!item.getProvinceName().equals(item.getCityName())) {
				PoiEntry.appendSubtitle(poiEntry, item.getCityName() + "-");
			}
		}
		PoiEntry.appendSubtitle(poiEntry, item.getAdName());
		PoiEntry.appendSubtitle(poiEntry, "-" + item.getSnippet());
		return poiEntry;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_from_and_to_input);
		fromEditText = (SlimEditText) findViewById(R.id.edittext_from);
		toEditText = (SlimEditText) findViewById(R.id.edittext_to);
		
		fromClearButton = (SlimV) findViewById(R.id.button_fromEditTextClear);
		fromClearButton.setOnClickListener(new ClearButtonListener(this, 0));
		toClearButton = (SlimV) findViewById(R.id.button_toEditTextClear);
		toClearButton.setOnClickListener(new ClearButtonListener(this, 1));
		historyEmptyHint = (View) findViewById(R.id.textview_historyEmptyHint);
		
		resultList = findViewById(R.id.recyclerview_from_and_to_input_resultList);
		resultList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

		// GlobalState.fromAndToInput must be set before this activity starts, because it is read
		// right away.
		endpoints = GlobalState.fromAndToInput;
		
		// The fields are filled before the change listeners are attached, so restoring saved text
		// does not start a search.
		fromEditText.setInputText(endpoints.fromAddress, false);
		toEditText.setInputText(endpoints.toAddress, false);
		
		SlimEditText preferred = toEditText;
		if (endpoints.initialFocus == 1) {
			preferred = fromEditText;
		}
		focusAndSelectAll(preferred);
		
		fromEditText.addTextChangedListener(new SlimEditText.TextChangeListener() {
			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				if (key.isEmpty()) {
					showResults(fromEditText);
					return;
				}
				// Start-field searches pass no reference point, so their rows show no distance;
				// destination searches measure distance from the chosen start point. Both use the
				// start city.
				searchPois(FromAndToInputActivity.this, fromEditText, key, null, endpoints.fromCityName);
			}
		});
		toEditText.addTextChangedListener(new SlimEditText.TextChangeListener() {
			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				if (key.isEmpty()) {
					showResults(toEditText);
					return;
				}
				searchPois(FromAndToInputActivity.this, toEditText, key, endpoints.fromPoint, endpoints.fromCityName);
			}
		});
		
		fromEditText.setOnFocusChangeListener(new EndpointFocusListener(this, 0));
		toEditText.setOnFocusChangeListener(new EndpointFocusListener(this, 1));
		
		// Shows the default list for the focused field once at startup, whatever text that field
		// already holds.
		showResults(preferred);
	}
	
	/**
	 * The result intent is empty because the chosen values travel back through the shared
	 * selection. When both addresses are missing, the destination is checked first and so gets the
	 * focus.
	 */
	public final void checkCompletion() {
		if (!BankCardUtil.isNullOrEmpty(endpoints.fromAddress) && !BankCardUtil.isNullOrEmpty(endpoints.toAddress)) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
			return;
		}
		
		if (BankCardUtil.isNullOrEmpty(endpoints.toAddress)) {
			focusAndSelectAll(toEditText);
			return;
		}
		
		if (BankCardUtil.isNullOrEmpty(endpoints.fromAddress)) {
			focusAndSelectAll(fromEditText);
			return;
		}
	}
	
	/**
	 * Each list is bound to one target field, and a row chosen from it always fills that field,
	 * whichever field has focus at that moment.
	 */
	public class PoiAdapter extends RecyclerView.Adapter {
		public final List<PoiEntry> items;
		public final SlimEditText targetEditText;
		
		public PoiAdapter(List<PoiEntry> items, SlimEditText targetEditText) {
			this.targetEditText = targetEditText;
			this.items = items;
		}
		
		public class PoiViewHolder extends RecyclerView.ViewHolder {
			public final TextView titleView;
			public final TextView subtitleView;
			public final ImageView iconView;
			
			public PoiViewHolder(View v) {
				super(v);
				titleView = v.findViewById(R.id.textview_title);
				subtitleView = v.findViewById(R.id.textview_subtitle);
				iconView = v.findViewById(R.id.imageview_searchResultIcon);
			}
		}

		public final class SubListViewHolder extends PoiViewHolder {
			public RecyclerView childList;
			public LinearLayout container;

			public SubListViewHolder(View v) {
				super(v);
				container = v.findViewById(R.id.linearlayout_from_and_to_input_commutePoint1);
				childList = v.findViewById(R.id.recyclerview_from_and_to_input_commuteSubList);
				// Chips are laid out four per row.
				childList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
			}
		}

		/**
		 * Shows each child's subtitle as a chip; a tap on a chip goes through ClickDispatcher with
		 * this adapter and that child.
		 */
		public class SubItemAdapter extends RecyclerView.Adapter {
			public List<PoiEntry> children;
			/** The list this chip grid belongs to; a chip is chosen through it. */
			public final PoiAdapter poiAdapter = PoiAdapter.this;

			public class ChipViewHolder extends RecyclerView.ViewHolder {
				public ChipViewHolder(View v) {
					super(v);
				}
			}

			public SubItemAdapter(List<PoiEntry> children) {
				this.children = children;
			}

			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				// Chips are built in code rather than inflated, each with a fixed 64 by 24 size,
				// rounded corners and a gray border.
				View v = new SlimTextView(parent.getContext(), null)
						.setSize(64, 24)
						.setMarginBottom(10)
						.setCornerRadius(4)
						.setPaddingHV(1, Color.GRAY)
						.backgroundColor(Color.WHITE)
						.setTextSizeRes(R.dimen.caption)
						.setCenter()
						.textColor(Color.DKGRAY);
				return new ChipViewHolder(v);
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				SubItemAdapter.ChipViewHolder chip = (SubItemAdapter.ChipViewHolder) holder;
				PoiEntry child = children.get(position);

				SlimTextView t = (SlimTextView) chip.itemView;
				t.setText2(child.subtitle);
				t.setClickListener(new ClickDispatcher(this, child));
			}

			@Override
			public int getItemCount() {
				if (children == null) {
					return 0;
				}
				return children.size();
			}
		}
		
		/**
		 * View type 1 is a plain row and type 2 a row with a chip grid; getItemViewType only
		 * returns these two values.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			PoiViewHolder holder = null;
			if (viewType == 1) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_result_item, parent, false);
				holder = new PoiViewHolder(v);
			} else if (viewType == 2) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_commute_item, parent, false);
				holder = new SubListViewHolder(v);
			}
			return holder;
		}
		
		/**
		 * Saving history is wrapped in a try block, so a failure there is only logged and the
		 * field, the selection and checkCompletion still run. The history is stored locally first,
		 * then sent to the server with the device's credentials.
		 */
		public final void selectEntry(PoiEntry entry) {
			try {
				DisplayedPoiSearchHistory searchHistory = new DisplayedPoiSearchHistory();
				searchHistory.setAddress(entry.title);
				searchHistory.setPoint(entry.point);
				searchHistory.setSnippet(entry.snippet);
				searchHistory.setCityName(entry.cityName);
				application.preferences.addPoiSearchHistory(searchHistory);
				PoiSearchHistory poiSearchHistory = new PoiSearchHistory();
				poiSearchHistory.setDevice_name(application.preferences.getDeviceName());
				poiSearchHistory.setAccess_token(application.preferences.getAccessToken());
				poiSearchHistory.setUpush_device_token(application.preferences.getUpushDeviceToken());
				poiSearchHistory.setAddress(entry.title);
				poiSearchHistory.setPoint(CarpoolUtils.formatLatLon(entry.point));
				poiSearchHistory.setSnippet(entry.snippet);
				dependencies.historyApi.addPoiSearchHistory(poiSearchHistory)
						.enqueue(new IdResponseCallback(this, FromAndToInputActivity.this));
			}
			catch (Exception e) {
				application.log(Log.ERROR, logTag, NO_FLAG, e.getMessage());
			}
			String newTitle = entry.title;
			targetEditText.setInputText(newTitle, false);
			// Fields are compared by identity to decide which half of the selection to fill.
			if (targetEditText == fromEditText) {
				endpoints.fromAddress = newTitle;
				endpoints.fromCityName = entry.cityName;
				endpoints.fromPoint = entry.point;
			} else if (targetEditText == toEditText) {
				endpoints.toAddress = newTitle;
				endpoints.toCityName = entry.cityName;
				endpoints.toPoint = entry.point;
			}
			checkCompletion();
		}
		
		@Override
		public int getItemViewType(int position) {
			PoiEntry item = items.get(position);
			if (item.children != null && item.children.size() > 0) {
				return 2;
			} else {
				return 1;
			}
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PoiViewHolder h = (PoiViewHolder) holder;
			PoiEntry item = items.get(position);
			// History rows show the plain title; all other rows show the title with the search key
			// highlighted.
			if (item.kind == 1) {
				h.titleView.setText(item.title);
				h.iconView.setImageResource(R.drawable.ic_history_grey_18dp);
			} else {
				h.titleView.setText(item.highlightedTitle);
				h.iconView.setImageResource(R.drawable.ic_place_grey_18dp);
			}
			h.subtitleView.setText(item.subtitle);
			
			if (getItemViewType(position) == 1) {
				h.itemView.setOnClickListener(new PoiClickListener(this, item, 0));
			} else {
				// onCreateViewHolder always returns a SubListViewHolder for view type 2, so this
				// cast matches the type checked above.
				SubListViewHolder h1 = (SubListViewHolder) h;
				h1.container.setOnClickListener(new PoiClickListener(this, item, 1));
				SubItemAdapter subItemAdapter = new SubItemAdapter(item.children);
				h1.childList.setAdapter(subItemAdapter);
			}
		}
		
		@Override
		public int getItemCount() {
			if (items == null) {
				return 0;
			}
			return items.size();
		}
	}
	
	/**
	 * Select-all is turned on before focus is requested, so the whole text is selected when focus
	 * arrives and typing replaces it.
	 */
	public final void focusAndSelectAll(SlimEditText et) {
		et.setSelectAllOnFocus(true);
		et.requestFocus();
	}
	
	/**
	 * Skipped when no user is signed in; otherwise points are matched by their type string, and a
	 * later point of the same type overwrites an earlier one.
	 */
	public final void loadCommutePoints() {
		if (GlobalState.user == null) {
			return;
		}
		dependencies.carpoolApi.getCommutePoints(GlobalState.user.id).enqueue(new ApiClient.ApiCallback<List<CommutePoint>>(this) {
			@Override
			public void onSuccess(List<CommutePoint> data) {
				super.onSuccess(data);
				for (CommutePoint it: data) {
					if (it.getType().equals("home")) {
						homePoint = it;
						TextView v = (TextView) findViewById(R.id.textview_address_home);
						v.setText(it.getAddress());
					}
					if (it.getType().equals("company")) {
						companyPoint = it;
						TextView v = (TextView) findViewById(R.id.textview_address_company);
						v.setText(it.getAddress());
					}
				}
			}
		});
	}
	
	/**
	 * Request code for the commute settings screen; a RESULT_OK reply reloads the commute points.
	 */
	final static int kIntentCommuteSettings = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case kIntentCommuteSettings:
				loadCommutePoints();
				break;
		}
	}

	/**
	 * A null point opens commute settings. Otherwise the focused field and its address and point
	 * are filled, but its city name is left as it was. If neither field has focus, nothing is
	 * filled and checkCompletion still runs.
	 */
	public final void applyCommutePoint(CommutePoint commutePoint) {
		if (commutePoint == null) {
			Intent i = new Intent(this, CommuteSettingActivity.class);
			startActivityForResult(i, kIntentCommuteSettings);
		} else {
			if (getCurrentFocus() == toEditText) {
				toEditText.setInputText(commutePoint.getAddress(), false);
				endpoints.toAddress = commutePoint.getAddress();
				endpoints.toPoint = CarpoolUtils.parseLatLonPoint(commutePoint.getPoint());
			} else if (getCurrentFocus() == fromEditText) {
				fromEditText.setInputText(commutePoint.getAddress(), false);
				endpoints.fromAddress = commutePoint.getAddress();
				endpoints.fromPoint = CarpoolUtils.parseLatLonPoint(commutePoint.getPoint());
			}
			checkCompletion();
		}
	}

	/** The home row of the layout: fills the focused field with the home address. */
	public void onClickHome(View view) {
		applyCommutePoint(homePoint);
	}

	/** The company row of the layout: fills the focused field with the company address. */
	public void onClickCompany(View view) {
		applyCommutePoint(companyPoint);
	}
}
