/*
 * Wires LifeDetailActivity's nine annotated view fields to views found by id under the given root,
 * each cast to its field's type, and clears them again on unbind. The constructor needs a root
 * that contains all nine ids. The quoted field names appear in the error ButterKnife raises when
 * one of them is missing or has the wrong type.
 */
package com.zc12369.ssld.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zc12369.ssld.R;

public class LifeDetailActivity_ViewBinding implements Unbinder {
  private LifeDetailActivity target;

  public LifeDetailActivity_ViewBinding(LifeDetailActivity target, View source) {
    this.target = target;

    target.commentEt = Utils.findRequiredViewAsType(source, R.id.life_detail_comment, "field 'commentEt'", EditText.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.life_detail_avatar, "field 'avatar'", ImageView.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.life_detail_nickname, "field 'nicknameTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.life_detail_content, "field 'contentTv'", TextView.class);
    target.photoRv = Utils.findRequiredViewAsType(source, R.id.life_detail_photo_rv, "field 'photoRv'", RecyclerView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.life_detail_time, "field 'timeTv'", TextView.class);
    target.poiTv = Utils.findRequiredViewAsType(source, R.id.life_detail_poi, "field 'poiTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.life_detail_comment_count, "field 'countTv'", TextView.class);
    target.commentRv = Utils.findRequiredViewAsType(source, R.id.life_detail_comment_rv, "field 'commentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LifeDetailActivity target = this.target;
    // unbind clears the stored target first, so a repeated call returns here and does nothing.
    // After unbind the activity's view fields are null, so code that touches them must not run
    // later.
    if (target == null) {
      return;
    }
    this.target = null;

    target.commentEt = null;
    target.avatar = null;
    target.nicknameTv = null;
    target.contentTv = null;
    target.photoRv = null;
    target.timeTv = null;
    target.poiTv = null;
    target.countTv = null;
    target.commentRv = null;
  }
}
