/*
 * Shows the comfort index for a place passed in through the intent, then fetches six more life
 * indexes for its coordinates and fills in their levels. The Index extra fills the header at once.
 * The network reply fills the rows and makes each one open IndexDetailActivity with that index's
 * name. The refresh icon spins from onCreate until a reply arrives.
 */
package com.zc12369.ssld.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zc12369.ssld.R;
import com.zc12369.ssld.util.ToastUtils;
import com.zc12369.ssld.entity.Index;
import com.zc12369.ssld.entity.Indexs;
import com.zc12369.ssld.net.callback.BaseCallback;
import com.zc12369.ssld.net.image.ImageLoaderProvider;
import com.zc12369.ssld.net.response.BaseResponse;

public class IndexActivity extends BaseActivity {
  @BindView(R.id.index_back)
  View backBtn;
  @BindView(R.id.index_refresh)
  ImageView refreshBtn;

  @BindView(R.id.index_location)
  TextView locationTv;
  @BindView(R.id.index_cihb)
  TextView cihbTv;
  @BindView(R.id.index_weather_ic)
  ImageView weatherIv;
  @BindView(R.id.index_cihb_desc)
  TextView descTv;

  @BindView(R.id.index_cold)
  TextView coldTv;
  @BindView(R.id.index_exercise)
  TextView exerciseTv;
  @BindView(R.id.index_out)
  TextView outTv;
  @BindView(R.id.index_wear)
  TextView wearTv;
  @BindView(R.id.index_shine)
  TextView shineTv;
  @BindView(R.id.index_fishing)
  TextView fishingTv;

  private ImmersionBar immersionBar;
  /**
   * Loaded from R.anim.rotate and started in onCreate; onSuccess clears it from refreshBtn.
   */
  private Animation rotateAnimation;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_index);
    ButterKnife.bind(this);

    immersionBar = ImmersionBar.with(this);
    immersionBar.transparentBar().init();

    backBtn.setOnClickListener((v) -> onBackClicked(v));

    rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
    refreshBtn.startAnimation(rotateAnimation);

    // A missing extra or an Index with an empty site id shows a toast and finishes. The return
    // stops onCreate before any other field of index is read or a request is sent.
    Intent intent = getIntent();
    if (!intent.hasExtra("extra_index")){
      ToastUtils.show(this, "服务器开小差了，请重试");
      finish();
      return;
    }

    Index index = (Index) intent.getSerializableExtra("extra_index");
    if (TextUtils.isEmpty(index.getSiteId())){
      ToastUtils.show(this, "服务器开小差了，请重试");
      finish();
      return;
    }

    locationTv.setText("我在" + index.getLocation() + "附近");
    cihbTv.setText(String.valueOf(index.getComfortIndex().getIndex()));
    descTv.setText(index.getComfortIndex().getDesc());
    ImageLoaderProvider.getInstance().displayUrl(this, weatherIv, index.getWeatherIcon());

    // The request is sent only after the header is filled, and it uses the coordinates of the same
    // Index.
    loadIndexData(index.getLatitude(), index.getLongitude());
  }

  private void loadIndexData(double lat, double lon) {
    // The path puts longitude before latitude, the reverse of the parameter order: lat 30.5 and
    // lon 114.3 end the path with 114.3/30.5.
    OkGo.<BaseResponse<Indexs>>get("http://api.example/api/data/index/indexDatas/" + lon + "/" + lat)
        .execute(new BaseCallback<BaseResponse<Indexs>>() {
      @Override
      public void onSuccess(Response<BaseResponse<Indexs>> response) {
        refreshBtn.clearAnimation();
        // The spinner stops on any successful reply, whatever its code. 200 fills the rows, 201
        // toasts the server's msg, and any other code changes nothing else.
        switch (response.body().code) {
          case 200:
            // The row click listeners are attached only here, on a 200 reply.
            Indexs indexs = response.body().data;
            // each index row (the label's grandparent) opens its detail page
            coldTv.setText(indexs.getColdIndex().getLevel());
            ((View) coldTv.getParent().getParent()).setOnClickListener((v) -> openColdDetail(v));
            exerciseTv.setText(indexs.getExerciseIndex().getLevel());
            ((View) exerciseTv.getParent().getParent()).setOnClickListener((v) -> openExerciseDetail(v));
            outTv.setText(indexs.getOutIndex().getLevel());
            ((View) outTv.getParent().getParent()).setOnClickListener((v) -> openOutDetail(v));
            wearTv.setText(indexs.getWearIndex().getLevel());
            ((View) wearTv.getParent().getParent()).setOnClickListener((v) -> openWearDetail(v));
            shineTv.setText(indexs.getShineIndex().getLevel());
            ((View) shineTv.getParent().getParent()).setOnClickListener((v) -> openShineDetail(v));
            fishingTv.setText(indexs.getFishingIndex().getLevel());
            ((View) fishingTv.getParent().getParent()).setOnClickListener((v) -> openFishingDetail(v));
            break;
          case 201:
            ToastUtils.show(IndexActivity.this, response.body().msg);
            break;
        }
      }

      // These openers are declared inside the callback. Each one calls IndexActivity's
      // startActivity, passing one fixed name under extra_index_name as the only extra.
      private void openColdDetail(View v) {
        startActivity(new Intent(IndexActivity.this, IndexDetailActivity.class).putExtra("extra_index_name", "感冒"));
      }

      private void openExerciseDetail(View v) {
        startActivity(new Intent(IndexActivity.this, IndexDetailActivity.class).putExtra("extra_index_name", "晨练"));
      }

      private void openOutDetail(View v) {
        startActivity(new Intent(IndexActivity.this, IndexDetailActivity.class).putExtra("extra_index_name", "出行"));
      }

      private void openWearDetail(View v) {
        startActivity(new Intent(IndexActivity.this, IndexDetailActivity.class).putExtra("extra_index_name", "着装"));
      }

      private void openShineDetail(View v) {
        startActivity(new Intent(IndexActivity.this, IndexDetailActivity.class).putExtra("extra_index_name", "晾晒"));
      }

      private void openFishingDetail(View v) {
        startActivity(new Intent(IndexActivity.this, IndexDetailActivity.class).putExtra("extra_index_name", "垂钓"));
      }
    });
  }

  /**
   * The back arrow behaves exactly like the system back key.
   */
  private void onBackClicked(View v) {
    onBackPressed();
  }
}
