/*
 * Shows posts as markers on a map, lets the user filter them by category, and opens a popup or a
 * detail screen when a marker is tapped. onCreateView binds the views and wires the click
 * handlers. It also registers a local receiver that recentres the map on each location broadcast,
 * and centres the map on the last known fix. onResume then loads the posts for the category in
 * selectedIndex. Category buttons go through selectCategory, which calls loadLifes only when the
 * selection changes. loadLifes replaces the markers with the server's list, and each marker
 * carries its Life so showMarkerInfo can read it back.
 */
package com.zc12369.ssld.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.zc12369.ssld.LocationHelper;
import com.zc12369.ssld.R;
import com.zc12369.ssld.entity.Life;
import com.zc12369.ssld.net.callback.BaseCallback;
import com.zc12369.ssld.net.image.ImageLoaderProvider;
import com.zc12369.ssld.net.response.BaseResponse;
import com.zc12369.ssld.ui.LifeDetailActivity;
import com.zc12369.ssld.ui.LoginActivity;
import com.zc12369.ssld.ui.PostLifeActivity;
import com.zc12369.ssld.ui.SensorActivity;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeFragment extends Fragment {
  @BindView(R.id.life_sensor)
  View sensorBtn;
  @BindView(R.id.life_post)
  View postBtn;
  @BindView(R.id.life_mapview)
  MapView mapView;
  private BaiduMap baiduMap;
  private View popupView;

  @BindView(R.id.life_category)
  LinearLayout categoryRoot;
  @BindView(R.id.life_all)
  View allBtn;
  @BindView(R.id.life_env)
  View envBtn;
  @BindView(R.id.life_life)
  View lifeBtn;
  @BindView(R.id.life_enter)
  View enterBtn;
  @BindView(R.id.life_out)
  View outBtn;
  @BindView(R.id.life_sport)
  View sportBtn;
  @BindView(R.id.life_other)
  View otherBtn;
  @BindView(R.id.life_mine)
  View mineBtn;
  @BindView(R.id.life_div)
  View mineDivBtn;

  private Context context;
  private LocalBroadcastManager broadcastManager;
  private BroadcastReceiver locateReceiver;

  /**
   * The category position last chosen through selectCategory. It defaults to 0, which sends no
   * category filter, and onResume reloads with it.
   */
  private int selectedIndex;

  /**
   * Posts from the latest load that returned code 200. The list is cleared and refilled each time,
   * so it matches the markers loadLifes just placed.
   */
  private List<Life> lifes = new ArrayList<>();
  private List<Overlay> overlays = new ArrayList<>();

  /**
   * Marker icon for each category name. The keys must match the category strings loadLifes sends,
   * because each marker looks up its icon by life.getCategory().
   */
  private final Map<String, BitmapDescriptor> categoryIcons = new HashMap<String, BitmapDescriptor>() {
    {
      put("环保", BitmapDescriptorFactory.fromResource(R.drawable.ic_category_env));
      put("生活", BitmapDescriptorFactory.fromResource(R.drawable.ic_category_life));
      put("娱乐", BitmapDescriptorFactory.fromResource(R.drawable.ic_category_enter));
      put("出行", BitmapDescriptorFactory.fromResource(R.drawable.ic_category_out));
      put("运动", BitmapDescriptorFactory.fromResource(R.drawable.ic_category_sport));
      put("其他", BitmapDescriptorFactory.fromResource(R.drawable.ic_category_other));
    }
  };

  private void onSensorClick(View view) {
    startActivity(new Intent(getActivity(), SensorActivity.class));
  }

  /**
   * Posting needs a login, so a logged-out user is sent to the login screen instead.
   */
  private void onPostClick(View view) {
    if (!UserPrefs.isLoggedIn(getActivity())) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(new Intent(getActivity(), PostLifeActivity.class));
    }
  }

  @SuppressWarnings("AccessStaticViaInstance")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_life, null);
    ButterKnife.bind(this, rootView);

    sensorBtn.setOnClickListener(v -> onSensorClick(v));
    postBtn.setOnClickListener(v -> onPostClick(v));

    // Hides the zoom buttons; rotation gestures are turned off further down, while panning and
    // pinch zoom stay enabled.
    mapView.showZoomControls(false);
    mapView.getChildAt(1).setVisibility(View.GONE);

    baiduMap = mapView.getMap();

    // One popup view is inflated here and reused for every marker tap. Its three child views are
    // found once and handed to showMarkerInfo.
    popupView = View.inflate(getActivity(), R.layout.pupup_life, null);

    TextView descTv = popupView.findViewById(R.id.life_desc);
    TextView nicknameTv = popupView.findViewById(R.id.life_nickname);
    ImageView avatarIv = popupView.findViewById(R.id.life_avatar);

    baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
      }

      @Override
      public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
      }
    });

    baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        mapView.removeView(popupView);
      }

      @Override
      public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
      }
    });

    // Every marker tap goes to showMarkerInfo, whose true return tells the map the tap was
    // handled.
    baiduMap.setOnMarkerClickListener(marker -> showMarkerInfo(descTv, nicknameTv, avatarIv, marker));
    baiduMap.getUiSettings().setRotateGesturesEnabled(false);

    allBtn.setOnClickListener(v -> selectAll(v));
    envBtn.setOnClickListener(v -> selectEnv(v));
    lifeBtn.setOnClickListener(v -> selectLife(v));
    enterBtn.setOnClickListener(v -> selectEnter(v));
    outBtn.setOnClickListener(v -> selectOut(v));
    sportBtn.setOnClickListener(v -> selectSport(v));
    otherBtn.setOnClickListener(v -> selectOther(v));
    mineBtn.setOnClickListener(v -> selectMine(v));

    // Marks "all" as selected to match selectedIndex's default of 0. Nothing is loaded here; the
    // first load comes from onResume.
    allBtn.setSelected(true);

    broadcastManager = LocalBroadcastManager.getInstance(getActivity());

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("locate_action");
    // Recentres the map on each location broadcast. The BDLocation arrives as a parcelable extra
    // under the same key as the action, and the move to zoom 16 is posted on the map view 500 ms
    // later.
    locateReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {

        if ("locate_action".equals(intent.getAction())) {

          BDLocation location = intent.getParcelableExtra("locate_action");

          LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

          MapStatus.Builder builder = new MapStatus.Builder();
          builder.target(point).zoom(16.0f);

          mapView.postDelayed(() -> {
            moveMap(builder);
          }, 500);
        }
      }

      private void moveMap(MapStatus.Builder builder) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
      }
    };

    broadcastManager.registerReceiver(locateReceiver, intentFilter);

    // Centres on the last fix right away if one exists, so the map need not wait for a broadcast.
    // With no fix yet, the map keeps its default position.
    BDLocation location = LocationHelper.getInstance().getLastLocation();
    if (location != null) {

      LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

      MapStatus.Builder builder = new MapStatus.Builder();
      builder.target(point).zoom(16.0f);
      baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    return rootView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onResume() {
    // Runs on every return to this fragment. A login or logout since the last visit therefore
    // shows or hides the mine button, and the current category is fetched again.
    super.onResume();
    updateMineVisibility();
    loadLifes(selectedIndex);
  }

  /**
   * Releases the receiver registered in onCreateView, which registers a new one for each view.
   */
  @Override
  public void onDestroyView() {
    broadcastManager.unregisterReceiver(locateReceiver);
    super.onDestroyView();
  }

  /**
   * Releases the map.
   */
  @Override
  public void onDestroy() {
    mapView.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.context = null;
  }

  /**
   * Shows the mine button and its divider only while logged in. When logged out with mine
   * selected, it first falls back to category 0 so the map stops listing the user's own posts.
   * mineBtn is null until the views are bound, so the logged-out path returns early in that case.
   */
  public void updateMineVisibility() {

    int visible = View.VISIBLE;

    if (UserPrefs.isLoggedIn(getActivity())) {
      visible = View.VISIBLE;
    } else {

      if (mineBtn == null) {
        return;
      }
      if (mineBtn.isSelected()) {
        selectCategory(0);
      }
      visible = View.GONE;
    }

    mineBtn.setVisibility(visible);
    mineDivBtn.setVisibility(visible);
  }

  /**
   * Selects the child of categoryRoot at index and deselects all others, so each index must equal
   * its button's position among categoryRoot's children. A reload happens only when that child was
   * not already selected. For example, selectCategory(3) while index 1 is shown sets selectedIndex
   * to 3 and calls loadLifes(3), and a second selectCategory(3) does nothing.
   */
  private void selectCategory(int index) {

    int count = categoryRoot.getChildCount();
    for (int i = 0; i < count; i++) {

      if (index == i) {
        if (!categoryRoot.getChildAt(i).isSelected()) {
          selectedIndex = index;
          loadLifes(index);
        }
        categoryRoot.getChildAt(i).setSelected(true);
      } else {
        categoryRoot.getChildAt(i).setSelected(false);
      }
    }
  }

  private void selectAll(View view) {
    selectCategory(0);
  }

  private void selectEnv(View view) {
    selectCategory(1);
  }

  private void selectLife(View view) {
    selectCategory(2);
  }

  private void selectEnter(View view) {
    selectCategory(3);
  }

  private void selectOut(View view) {
    selectCategory(4);
  }

  private void selectSport(View view) {
    selectCategory(5);
  }

  private void selectOther(View view) {
    selectCategory(6);
  }

  private void selectMine(View view) {
    selectCategory(7);
  }

  /**
   * Indexes 1 to 6 map to a category name, sent as the category query parameter. Indexes 0 and 7
   * leave it empty, so no category filter is sent, and 7 instead adds the user id. Any other index
   * also sends no filter.
   */
  private void loadLifes(int index) {

    String category = "";
    switch (index) {
      case 0:
        category = "";
        break;
      case 1:
        category = "环保";
        break;
      case 2:
        category = "生活";
        break;
      case 3:
        category = "娱乐";
        break;
      case 4:
        category = "出行";
        break;
      case 5:
        category = "运动";
        break;
      case 6:
        category = "其他";
        break;
      default:
        break;
    }
    // Any open popup is taken off the map first, since the marker it points at may not survive the
    // reload.
    mapView.removeView(popupView);
    HttpParams params = new HttpParams();
    if (!TextUtils.isEmpty(category)) {
      params.put("category", category);
    }
    // index 7 lists only the logged-in user's own posts
    if (7 == index) {
      params.put("userId", UserPrefs.getUserId(getActivity()).longValue());
    }
    OkGo.<BaseResponse<ArrayList<Life>>>get("http://api.example/api/lifecircle/lifes").params(params).execute(new BaseCallback<BaseResponse<ArrayList<Life>>>() {
      @Override
      public void onSuccess(Response<BaseResponse<ArrayList<Life>>> response) {

        // Code 200 replaces the markers and 201 shows the server's message; any other code leaves
        // the map unchanged.
        switch (response.body().code) {
          case 200: {
            // Removes all overlays from the map before adding the new ones, so markers from the
            // previous category do not remain.
            baiduMap.clear();
            lifes.clear();
            lifes.addAll(response.body().data);

            List<OverlayOptions> options = new ArrayList<>();

            // Post coordinates are treated as GPS coordinates and converted before being placed on
            // the map. One converter is reused by giving it a new coord for each post.
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);

            for (Life life : lifes) {

              converter.coord(new LatLng(life.getLatitude(), life.getLongitude()));
              Log.e("lz---", converter.convert().latitude + "," + converter.convert().longitude);
              // The Life is stored in the marker's extra bundle under bundle_info, which
              // showMarkerInfo reads back on tap.
              Bundle info = new Bundle();
              info.putSerializable("bundle_info", life);

              // The icon is looked up by the post's category, so a category with no entry in
              // categoryIcons gets a null icon.
              OverlayOptions option = new MarkerOptions().position(converter.convert())
                  .icon(categoryIcons.get(life.getCategory()))
                  .zIndex(10)
                  .extraInfo(info);
              options.add(option);
            }

            overlays.addAll(baiduMap.addOverlays(options));
          }
          break;

          case 201:
            ToastUtils.show(getActivity(), response.body().msg);
            break;

          default:
            break;
        }
      }
    });
  }

  /**
   * If the post has non-blank content, fills the shared popup and attaches it to the map at the
   * marker. A post whose content is empty or only whitespace skips the popup and opens
   * LifeDetailActivity directly. It returns true in both cases, consuming the tap.
   */
  private boolean showMarkerInfo(TextView descTv, TextView nicknameTv, ImageView avatarIv, Marker marker) {

    Life life = (Life) marker.getExtraInfo().getSerializable("bundle_info");

    String content = life.getContent();
    if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
      descTv.setText(life.getContent());
      nicknameTv.setText(life.getUsername());
      // The click listener is replaced on each tap, so clicking the popup opens the post it
      // currently shows.
      popupView.setOnClickListener(v -> {
        openLifeDetail(life, v);
      });

      BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(popupView);

      // mapMode anchors the popup to the marker's map position so it moves with the map, and
      // yOffset -100 lifts it above the marker.
      MapViewLayoutParams params = new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
          .position(marker.getPosition())
          .width(ViewGroup.LayoutParams.WRAP_CONTENT)
          .height(ViewGroup.LayoutParams.WRAP_CONTENT)
          .yOffset(-100)
          .build();

      // Removed before adding because an Android view can have only one parent; addView would
      // throw if the popup were still attached from an earlier tap.
      mapView.removeView(popupView);
      mapView.addView(popupView, params);

      ImageLoaderProvider.getInstance().displayAvatar(getActivity(), avatarIv, life.getAvatar());
    } else {
      startActivity(new Intent(getActivity(), LifeDetailActivity.class).putExtra("extra_life", life));
    }

    return true;
  }

  private void openLifeDetail(Life life, View v) {
    startActivity(new Intent(getActivity(), LifeDetailActivity.class).putExtra("extra_life", life));
  }
}
