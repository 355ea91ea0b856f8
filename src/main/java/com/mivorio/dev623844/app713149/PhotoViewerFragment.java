/*
 * Shows one pager page: a photo asset loaded through Glide, its title and caption, and a caption
 * panel that can be toggled. Everything the page needs travels in the argument bundle built by
 * newInstance. The caption flag is written back into that same bundle, so it is still there when
 * the view is built again. setCaptionsVisible may be called before or after onCreateView:
 * applyCaptions does nothing until the panel views exist, and onCreateView applies the stored flag
 * as its last step.
 */
package com.mivorio.dev623844.app713149;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, and its title and caption in a caption panel.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTIONS = "show_captions";
    private static final String ARG_OPTIONS = "options";

    /**
     * Kept only in the instance, not in the arguments, so a recreated fragment starts with the
     * close button hidden.
     */
    private boolean showCloseButton = false;
    private View captionPanel;
    private View closeButton;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaptions, PhotoOptions options) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTIONS, showCaptions);
        args.putSerializable(ARG_OPTIONS, options);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        // The page background is the color carried by the PhotoOptions given to newInstance.
        view.setBackgroundColor(((PhotoOptions) args.getSerializable(ARG_OPTIONS)).backgroundColor);

        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_ASSET_PATH)).into(photo);
        // A long press on the photo opens the hosting activity's context menu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));

        captionPanel = view.findViewById(R.id.caption_panel);
        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both the panel and the button. The flag is stored, so this page stays
                // hidden until it is shown again.
                setCaptionsVisible(false, false);
            }
        });
        applyCaptions();
        return view;
    }

    /**
     * Shows or hides the caption panel and its close button; before the view exists, the choice is
     * kept for when it is made.
     */
    public void setCaptionsVisible(boolean visible, boolean showCloseButton) {
        // Stored in the arguments so the choice outlives the view and is read again by
        // applyCaptions after onCreateView.
        getArguments().putBoolean(ARG_SHOW_CAPTIONS, visible);
        this.showCloseButton = showCloseButton;
        applyCaptions();
    }

    private void applyCaptions() {
        // Null until onCreateView has run; until then the call only records the choice.
        if (captionPanel != null) {
            captionPanel.setVisibility(getArguments().getBoolean(ARG_SHOW_CAPTIONS) ? View.VISIBLE : View.GONE);
            // The close button follows its own flag, independent of the panel's.
            closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        }
    }
}
