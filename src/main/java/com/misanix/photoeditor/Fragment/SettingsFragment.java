/*
 * Builds a settings screen as a vertical list of twelve fixed rows, each showing a title and a
 * one-letter badge on a randomly coloured circle. onCreateView creates the list and gives it a
 * LabRecyclerAdapter, whose bind method picks each row's text and click action from its position
 * alone. When the user is logged out, row 0 starts sign-in through the AWS mobile helper; when
 * logged in, it opens an account dialog with a logout button. Both paths refresh the list so row
 * 0's label follows the stored login flag. Rows 1 to 7 write a random theme colour pair to
 * Constant and then open a saved-work screen, and rows 8 to 11 fire store, share or browser
 * intents.
 */
package com.misanix.photoeditor.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import arts.activities.SavedArts;

import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.SignInResultListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.misanix.photoeditor.Activity.Books_ShowActivity;
import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;
import com.misanix.photoeditor.Activity.MyInstaCreationsActivity;
import com.misanix.photoeditor.Activity.SavedBlackWhite;
import com.misanix.photoeditor.Activity.SavedCrystal;
import com.misanix.photoeditor.Activity.SavedOverlay;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.util.ArrayList;
import java.util.Random;

import studio.peltarix.activity.SavedFilters;

/**
 * Hosts the list and is the single owner of the RecyclerView that sign-in, logout and adapter
 * callbacks all refresh through.
 */
public class SettingsFragment extends Fragment {

    /**
     * Assigned in onCreateView and read later by the sign-in and logout callbacks to rebind the
     * rows.
     */
    private RecyclerView recyclerView;
    /**
     * Seeded with the current time, so badge and theme colours differ from one launch to the next.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * A fixed twelve-row adapter that uses a single view type, so every holder it creates and
     * binds is a SliderHolder.
     */
    public class LabRecyclerAdapter extends RecyclerView.Adapter {
        Context context;

        @Override
        public int getItemCount() {
            // Must match the highest position handled in bindSliderHolder plus one (0 to 11). A
            // larger count would bind rows that no branch fills in.
            return 12;
        }

        /**
         * Called for every new holder. The viewType argument is ignored because only one row
         * layout exists.
         */
        public SliderHolder createSliderHolder(ViewGroup parent, int viewType) {
            this.context = parent.getContext();
            return new SliderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(com.misanix.photoeditor.R.layout.setting_items, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast is safe only because onCreateViewHolder always returns a SliderHolder.
            bindSliderHolder((SliderHolder) holder, position);
        }

        /**
         * Every branch sets the badge visibility, title, badge letter and click listener. A
         * recycled holder therefore never keeps state from the row it showed before.
         */
        public void bindSliderHolder(final SliderHolder holder, final int position) {
            if (position == 0) {
                // Row 0 reads the login flag at bind time, so its label only changes once the
                // adapter is notified and the row is rebound.
                final SharedPreference_Book sharedPerf = new SharedPreference_Book();

                holder.badgeView.setVisibility(View.VISIBLE);
                if (sharedPerf.isLoggedIn(getActivity())) {
                    holder.titleText.setText("My Account");
                    ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                    holder.initialText.setText("A");
                } else {
                    holder.titleText.setText("Login");
                    ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                    holder.initialText.setText("L");
                }

                // Login state is checked again on click rather than captured at bind time, because
                // the flag can change while the row is on screen.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        // Scales HSV brightness by 0.8 to get the dark variant. For example, a
                        // value of 0.5 becomes 0.4 while hue and saturation stay the same.
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        // Both colours are stored in Constant's static fields before any screen is
                        // opened from this click.
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        if (sharedPerf.isLoggedIn(getActivity())) {
                            showAccountDialog();
                        } else {
                            // The dialog cannot be cancelled, so it stays up until onSuccess or
                            // onFailure below dismisses it.
                            final ProgressDialog progressDialog = new ProgressDialog(getActivity(), com.misanix.photoeditor.R.style.MyTheme1);
                            progressDialog.setMessage("Please Wait..");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // Receives the outcome of signInOrSignUp. Each method dismisses the
                            // progress dialog so the screen is not left blocked.
                            final SignInResultListener loginResultsHandler = new SignInResultListener() {

                                public void onSuccess(Activity signInActivity, String message) {
                                    // The sign-in screen is closed first so the user returns to
                                    // this fragment.
                                    signInActivity.finish();
                                    progressDialog.dismiss();
                                    try {
                                        // Requests a rebind so row 0 can switch to "My Account".
                                        // RecyclerView rebinds on a later layout pass, after the
                                        // login flag below has been saved. Any exception from the
                                        // refresh is swallowed so the session is still recorded.
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    } catch (Exception ignored) {
                                    }
                                    // Takes the profile from the identity manager held statically
                                    // by MainPhotoEditorActivity, then saves the logged-in flag
                                    // and user name that row 0 and the account dialog read.
                                    IdentityProfile identityProfile = MainPhotoEditorActivity.identityManager.getIdentityProfile();
                                    SharedPreference_Book sharedPerf = new SharedPreference_Book();
                                    sharedPerf.setLoggedIn(getActivity(), true);
                                    sharedPerf.setUserName(getActivity(), identityProfile.getUserName());
                                    // If an image list is already cached, it is replaced with an
                                    // empty one; a null list is left as it is.
                                    if (DataHolder.getImageList() != null) {
                                        DataHolder.setImageList(new ArrayList<>());
                                    }
                                }

                                // Shows the sign-in helper's message as a short toast; the login
                                // flag is not changed.
                                public void onFailure(final Activity signInActivity, final String message) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                            };
                            AWSMobileClient awsMobileClient = AWSMobileClient.defaultMobileClient();
                            // Starts sign-in with the default mobile client's identity manager,
                            // wrapping the listener in a SignInHandler.
                            awsMobileClient.getIdentityManager().signInOrSignUp(false, getActivity(), new SignInHandler(loginResultsHandler));
                        }

                    }
                });

            } else if (position == 1) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("My Collages");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("C");

                // Rows 1 to 7 follow the same pattern: store a fresh random theme colour pair,
                // then start the activity for that row.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        // Row 1 opens the collages screen.
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), MyInstaCreationsActivity.class));
                    }
                });

            } else if (position == 2) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("My Filter Pics");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("F");

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        // Row 2 opens the saved filter pictures screen.
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), SavedFilters.class));
                    }
                });

            } else if (position == 3) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("My Books");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("B");

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        // Row 3 opens the books screen.
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), Books_ShowActivity.class));
                    }
                });

            } else if (position == 4) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("My Artworks");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("A");

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        // Row 4 opens the saved artworks screen.
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), SavedArts.class));
                    }
                });

            } else if (position == 5) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("My Black White Pics");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("B");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        // Row 5 opens the saved black-and-white pictures screen.
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), SavedBlackWhite.class));
                    }
                });

            } else if (position == 6) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("My Overlay Pics");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("O");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        // Row 6 opens the saved overlay pictures screen.
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), SavedOverlay.class));
                    }
                });

            } else if (position == 7) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("My Crystal Pics");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("C");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int color = randomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(color, hsv);
                        hsv[2] *= 0.8f;
                        int darkerColor = Color.HSVToColor(hsv);
                        Constant.themeColor = color;
                        Constant.themeColorDark = darkerColor;

                        // Row 7 opens the saved crystal pictures screen.
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), SavedCrystal.class));
                    }
                });
            } else if (position == 8) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("Rate Us");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("R");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens the store's details page for this app, built from the running
                        // package name. Rows 8 to 11 do not touch the theme colours.
                        SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SettingsFragment.this.getActivity().getPackageName())));
                    }
                });
            } else if (position == 9) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("Share App");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("S");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Sends a plain-text share with the app name from string resources and a
                        // store link built from the package name; the system picks the target app.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Get Amazing  " + SettingsFragment.this.getString(com.misanix.photoeditor.R.string.app_name1) + "App at here : " + "\nhttps://play.google.com/store/apps/details?id=" + SettingsFragment.this.getActivity().getPackageName());
                        SettingsFragment.this.startActivity(sendIntent);
                    }
                });
            } else if (position == 10) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleText.setText("More Apps");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("M");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The developer page id comes from a string resource, so it can change
                        // without changing this code.
                        SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + SettingsFragment.this.getString(com.misanix.photoeditor.R.string.more_apps))));
                    }
                });
            } else if (position == 11) {
                // The last row hides its badge view while every other row shows it, so the state
                // has to be set explicitly for recycled holders.
                holder.badgeView.setVisibility(View.INVISIBLE);
                holder.titleText.setText("Privacy Policy");
                ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColor());
                holder.initialText.setText("P");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The privacy policy address is read from a string resource and opened
                        // with a view intent.
                        SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsFragment.this.getString(com.misanix.photoeditor.R.string.privacy))));
                    }
                });
            }
        }

        /**
         * Delegates to createSliderHolder, which also records the parent's context in the adapter.
         */
        @Override
        public SliderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSliderHolder(parent, viewType);
        }

        /**
         * Holds the four views each row binds: the clickable container, the badge view, the letter
         * on the coloured circle and the title.
         */
        public class SliderHolder extends RecyclerView.ViewHolder {
            LinearLayout cardView;
            View badgeView;
            TextView initialText;
            TextView titleText;

            /**
             * Looks the views up once per holder, so binding only sets values and never searches
             * the layout again.
             */
            public SliderHolder(View view) {
                super(view);
                this.titleText = (TextView) view.findViewById(com.misanix.photoeditor.R.id.name_person);
                this.initialText = (TextView) view.findViewById(com.misanix.photoeditor.R.id.tv_l);
                this.badgeView = view.findViewById(com.misanix.photoeditor.R.id.lito);
                this.cardView = (LinearLayout) view.findViewById(com.misanix.photoeditor.R.id.card);
            }
        }
    }

    /**
     * Creates the list view each time the fragment's view is built, then attaches a fresh adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.misanix.photoeditor.R.layout.fragment_photoeditor, container, false);
        recyclerView = (RecyclerView) view.findViewById(com.misanix.photoeditor.R.id.recycler_view);
        // Vertical and not reversed, so row 0 (login or account) is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(new LabRecyclerAdapter());
        return view;
    }

    /**
     * Shows the signed-in user's picture and stored name in a custom dialog, and handles logout
     * from there.
     */
    private void showAccountDialog() {

        final Dialog dialog = new Dialog(getActivity());
        // The title feature must be removed before setContentView, or the platform rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(com.misanix.photoeditor.R.layout.dialog_account);
        // The dialog is shown before its views are looked up; the lookups below then search the
        // layout it now contains.
        dialog.show();

        TextView txtUserName = (TextView) dialog.findViewById(com.misanix.photoeditor.R.id.tv_name);
        Button btnLogOut = (Button) dialog.findViewById(com.misanix.photoeditor.R.id.btn_logout);
        final ImageView userImage = (ImageView) dialog.findViewById(com.misanix.photoeditor.R.id.img_user);

        // If anything in this block throws, the exception is dropped and the dialog stays open
        // without its name text or logout handler.
        try {

            // The logout listener below captures this reference, so it must be final.
            final IdentityManager identityManager = MainPhotoEditorActivity.identityManager;
            try {
                // Loads the profile image URL into the dialog's image view with a placeholder
                // shown meanwhile. A failure while starting the load is swallowed so the name and
                // logout button are still set.
                Glide.with(getActivity()).load(identityManager.getIdentityProfile().getUserImageUrl()).placeholder(com.misanix.photoeditor.R.drawable.user).into(new GlideDrawableImageViewTarget(userImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Only defers to the default target behaviour, which puts the loaded
                        // drawable into the image view.
                        super.onResourceReady(resource, glideAnimation);
                    }
                });
            } catch (Exception e) {
            }

            SharedPreference_Book sharedPerf = new SharedPreference_Book();
            // The name comes from shared preferences saved at sign-in, not from the live identity
            // profile.
            txtUserName.setText(sharedPerf.getUserName(getActivity()));
            btnLogOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signs out of the identity manager first and then clears the locally stored
                    // session, so row 0 reads as logged out on its next bind.
                    identityManager.signOut();
                    SharedPreference_Book sharedPerf = new SharedPreference_Book();
                    sharedPerf.clearSession(getActivity());
                    try {
                        // Rebinds so row 0 shows "Login" again. Exceptions are swallowed so the
                        // dialog is still dismissed.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns an opaque colour with each channel in the range 0 to 127, one that is never brighter
     * than half intensity, used for badges and the theme colour.
     */
    public int randomColor() {
        // The black channels are 0, so averaging with them halves each random value.
        int r = Color.red(Color.BLACK);
        int g = Color.green(Color.BLACK);
        int b = Color.blue(Color.BLACK);
        // Averages a random value from 0 to 255 with 0 and uses integer division. For example, a
        // draw of 201 becomes 100, and 255 gives the maximum of 127.
        return Color.rgb((this.random.nextInt(256) + r) / 2, (this.random.nextInt(256) + g) / 2, (this.random.nextInt(256) + b) / 2);
    }
}
