/*
 * Shows one zoomable image in a PhotoView, reusing the photo activity layout with its toolbar and
 * pager hidden. newInstance stores the image location, and whether it is a local file path, in the
 * arguments. onCreateView uses that flag to choose displayFile or displayUrl. Tapping the image
 * finishes the host activity.
 */
package com.zc12369.ssld.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.zc12369.ssld.R;
import com.zc12369.ssld.net.image.ImageLoaderProvider;

import java.io.File;

/**
 * @FileName: com.zc12369.ssld.ui.fragment.PhotoFragment.java
 */

public class PhotoFragment extends Fragment {

    /**
     * The values go in an arguments Bundle rather than fields because arguments survive fragment
     * recreation.
     */
    public static PhotoFragment newInstance(String url, boolean isFile) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putBoolean("extra_file", isFile);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private PhotoView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_photo, null);
        rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        photoView = rootView.findViewById(R.id.photo_view);
        String url = getArguments().getString("extra_url");
        rootView.findViewById(R.id.photo_pager).setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        photoView.enable();
        // The flag defaults to false, so arguments without it are treated as a URL.
        if (getArguments().getBoolean("extra_file", false))
            ImageLoaderProvider.getInstance().displayFile(getActivity(), photoView, new File(url));
        else
            ImageLoaderProvider.getInstance().displayUrl(getActivity(), photoView, url);
        photoView.setOnClickListener(this::onCloseClick);
        return rootView;
    }

    private void onCloseClick(View v) {
        getActivity().finish();
    }
}
