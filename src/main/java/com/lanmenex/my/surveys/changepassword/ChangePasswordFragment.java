/*
 * Shows a change-password form, checks its three fields when confirm is tapped, and passes the old
 * and new password to ChangePasswordTask together with this fragment as its ChangePasswordView.
 * The host activity must implement FragmentListener, and onAttach captures it so that toasts and
 * the no-network message go through the host. newInstance reuses one static fragment until that
 * fragment detaches. View references exist only from onCreateView to onDestroyView, so clearFields
 * checks for them before touching any field.
 */
package com.lanmenex.my.surveys.changepassword;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.asynctasks.ChangePasswordTask;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.my.surveys.interfaces.ChangePasswordView;
import com.lanmenex.my.surveys.interfaces.FragmentListener;
import com.lanmenex.sdk.exceptions.OPGException;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener,ChangePasswordView {

    /**
     * Shared by newInstance calls until that fragment detaches.
     */
    private static ChangePasswordFragment instance;

    /**
     * Holds the dialog from the latest showProgress(true) call. showProgress(false) and
     * onDestroyView dismiss only this one.
     */
    private Dialog progressDialog;

    /**
     * UI elements of the change password fragment
     */
    private EditText oldPasswordField, newPasswordField, confirmPasswordField;
    private Button confirmButton, cancelButton;
    /**
     * Set in onAttach and never cleared. A host that does not implement FragmentListener never
     * gets here, because onAttach throws first.
     */
    FragmentListener listener;
    private TextView emailView, titleView;

    /**
     * The task gets the old password first and the new password second, in that order.
     */
    private void changePassword(String oldPassword, String newPassword) {
        new ChangePasswordTask(getActivity(), this).execute(oldPassword, newPassword);
    }

    /**
     * Arguments are stored only when the instance is first created. Later calls, until it detaches,
     * return that same fragment and ignore param1 and param2.
     */
    public static ChangePasswordFragment newInstance(String param1, String param2) {
        // Null on the first call, and null again once the held fragment has run onDetach.
        if (instance == null) {
            instance = new ChangePasswordFragment();
            Bundle args = new Bundle();
            args.putString("param1", param1);
            args.putString("param2", param2);
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public void hideKeyboard() {
        AppUtils.hideKeyboard(getActivity());
    }

    /** Through the host that attached it, which stays known after a turn has detached this screen. */
    @Override
    public void showToast(String message, int toastTime) {
        listener.showMessage(message, toastTime);
    }

    /**
     * Empties the fields while they exist (between onCreateView and onDestroyView); a change that
     * ends after the screen has turned finds none.
     */
    @Override
    public void clearFields() {
        if (oldPasswordField == null) {
            return;
        }
        oldPasswordField.setText("");
        newPasswordField.setText("");
        confirmPasswordField.setText("");
        confirmPasswordField.clearFocus();
    }

    @Override
    public void showProgress(boolean shouldShow) {
        if (shouldShow) {
            try {
                // Builds a new dialog on each call. If creation throws OPGException, the stack
                // trace is printed and progressDialog keeps its earlier value.
                progressDialog = AppUtils.createProgressDialog(getActivity());
                progressDialog.show();
            } catch (OPGException oe) {
                oe.printStackTrace();
            }
        } else {
            // The null check covers a hide that comes before any successful show. The isShowing
            // check skips a dialog that is already dismissed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, when listener would be used.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_change_password:
                // Cancel does the same as the back key handler set up in onResume.
                getFragmentManager().popBackStack();
                break;

            case R.id.btn_confirm_change_password:
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // Emptiness is judged on trimmed text, so a field holding only spaces counts
                    // as blank. Each blank field gets its own error: for example, old "  " with
                    // confirm "" marks both of them, and no task starts.
                    if (oldPasswordField.getText().toString().trim().isEmpty() ||
                            newPasswordField.getText().toString().trim().isEmpty() ||
                            confirmPasswordField.getText().toString().trim().isEmpty()) {
                        if (oldPasswordField.getText().toString().trim().isEmpty()) {
                            oldPasswordField.setError(getString(R.string.required_error_msg));
                        }
                        if (newPasswordField.getText().toString().trim().isEmpty()) {
                            newPasswordField.setError(getString(R.string.required_error_msg));
                        }
                        if (confirmPasswordField.getText().toString().trim().isEmpty()) {
                            confirmPasswordField.setError(getString(R.string.required_error_msg));
                        }
                    } else {
                        if (!oldPasswordField.getText().toString().isEmpty()
                                && !newPasswordField.getText().toString().isEmpty()
                                && !confirmPasswordField.getText().toString().isEmpty()) {
                            // Compares untrimmed text, so "abc " and "abc" count as different. A
                            // mismatch is checked before sameness: old "a1", new "a1", confirm
                            // "b2" shows the not-same message.
                            if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                                showToast(getString(R.string.err_new_and_confirm_pwd_not_same), Toast.LENGTH_SHORT);
                            } else if (newPasswordField.getText().toString().equals(oldPasswordField.getText().toString())) {
                                showToast(getString(R.string.err_old_and_new_pwd_same), Toast.LENGTH_SHORT);
                            } else {
                                // Runs only when new and confirm match and new differs from old.
                                changePassword(oldPasswordField.getText().toString(), newPasswordField.getText().toString());
                            }
                        } else {
                            showToast(getString(R.string.err_empty_pwd), Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // Without a network, no field is checked and nothing is marked.
                    listener.showMessage(getString(R.string.no_network_msg), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_change_password, container, false);

        oldPasswordField = (EditText) root.findViewById(R.id.et_old_password);
        newPasswordField = (EditText) root.findViewById(R.id.et_new_password);
        confirmPasswordField = (EditText) root.findViewById(R.id.et_confirm_password);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm_change_password);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel_change_password);

        TextInputLayout oldPasswordLayout = (TextInputLayout) root.findViewById(R.id.input_layout_old_password_text);
        TextInputLayout newPasswordLayout = (TextInputLayout) root.findViewById(R.id.input_layout_new_password_text);
        TextInputLayout confirmPasswordLayout = (TextInputLayout) root.findViewById(R.id.input_layout_confirm_password_text);

        emailView = (TextView) root.findViewById(R.id.tv_email_id);
        titleView = (TextView) root.findViewById(R.id.tv_title_change_pwd);

        AppUtils.setFont(getActivity(), emailView, "font/roboto_regular.ttf");
        AppUtils.setFont(getActivity(), oldPasswordField, "font/roboto_regular.ttf");
        AppUtils.setFont(getActivity(), newPasswordField, "font/roboto_regular.ttf");
        AppUtils.setFont(getActivity(), confirmPasswordField, "font/roboto_regular.ttf");
        AppUtils.setFont(getActivity(), titleView, "font/roboto_regular.ttf");

        // The theme color string goes through Color.parseColor, which throws
        // IllegalArgumentException on a value it cannot parse, and the view is then not created.
        confirmButton.setTextColor(Color.parseColor(PrefsHelper.getThemeColor(getActivity())));
        cancelButton.setTextColor(Color.parseColor(PrefsHelper.getThemeColor(getActivity())));

        // Runs after the field lookups above, so the null guard in clearFields passes here.
        clearFields();
        try {
            // Any exception while reading the user's email is swallowed, and the email view keeps
            // its layout text.
            emailView.setText(SurveyMapper.getUser().getEmailID());
        } catch (Exception e) {
        }
        // Both buttons share onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references once the view is gone (clearFields then leaves the fields be);
        // the progress window goes with the screen, before its activity does.
        showProgress(false);
        oldPasswordField = null;
        newPasswordField = null;
        confirmPasswordField = null;
        confirmButton = null;
        cancelButton = null;
        emailView = null;
        titleView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the shared reference only when this fragment is the held one, so a detach of any
        // other instance leaves it in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the fields on every resume, so coming back to this screen never shows passwords
        // typed earlier.
        clearFields();
        // The root view must be focusable and hold focus to receive key events. Returning true for
        // the back key consumes it, so only the back stack pop happens.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
    }
}
