package com.ixreren.fragments;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.musictime.android.R;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Onboarding screen for countries whose number detection needs a permission: it explains the
 * request and asks for the SMS permission, with which the PIN sent to the detected number is read.
 * The answer goes to the host activity, which goes on to the OTP request.
 */
public class PermissionRequestFragment extends Fragment {

    @Inject
    ViewController viewController;

    @Inject
    SimfyApi simfyApi;

    @Inject
    EventBus eventBus;

    @BindView(R.id.iv_background)
    ImageView iv_background;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    PermissionRequestFragmentListener permissionRequestFragmentListener;

    public PermissionRequestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            permissionRequestFragmentListener = (PermissionRequestFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PermissionRequestFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.permission_request_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) return;

        permissionRequestFragmentListener.loadBackground(iv_background);
        permissionRequestFragmentListener.loadLogo(iv_logo);

        // Asked through the activity, not the fragment, so that OnboardingActivity's
        // onRequestPermissionsResult receives request code 911 unchanged.
        btnContinue.setOnClickListener(buttonView ->
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECEIVE_SMS}, 911)
        );
    }

    public interface PermissionRequestFragmentListener {

        void loadBackground(ImageView imageView);

        void loadLogo(ImageView imageView);
    }
}
