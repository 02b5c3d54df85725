/*
 * Builds a home screen list whose first seven rows are fixed editor entries and whose remaining
 * rows are app promotions fetched as JSON over the network. onCreateView builds the adapter around
 * the fragment's own ads list. It then either fills that list from the GlobalVars cache or calls
 * loadAds, which parses, filters, shuffles and caches the result before refreshing the adapter.
 * Because the adapter holds that same list object, changes the fragment makes show up once
 * notifyDataSetChanged is called. Tapping an editor row picks a random theme colour, stores it and
 * a darker shade in Constant, and starts another screen; tapping an ad row opens a store listing.
 */
package com.misanix.photoeditor.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.misanix.photoeditor.Activity.Enter_Activity;
import com.misanix.photoeditor.Activity.GalleryActivity;
import com.misanix.photoeditor.Activity.Select_Activity;
import com.misanix.photoeditor.Data.Ads;
import com.misanix.photoeditor.Data.Data;
import com.misanix.photoeditor.Data.Exit;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.GlobalVars;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PhotoEditorFragment extends Fragment {

    /**
     * Shared with the adapter by reference, so it is only ever cleared and refilled, never
     * replaced. Every change must be followed by notifyDataSetChanged for the list to update.
     */
    private List<Ads> ads;
    private LabRecyclerAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Names of drawables found by the book entry. They are reused across clicks, so they are
     * cleared before each scan.
     */
    private ArrayList<String> front_page = new ArrayList<>();
    private ArrayList<String> last_page = new ArrayList<>();

    /**
     * Resource ids that match front_page and last_page index by index. They are reallocated on
     * each book click to the lists' current sizes.
     */
    private Integer[] frontPageImageIds;
    private Integer[] lastPageImageIds;
    /**
     * Seeded from the clock when the fragment is created; only randomColor draws from it.
     */
    private Random random = new Random(System.currentTimeMillis());


    /**
     * Starts with an empty list, so the adapter built in onCreateView never gets null even before
     * any ads arrive.
     */
    public PhotoEditorFragment() {
        ads = new ArrayList<>();
    }

    /**
     * Requests the ad feed from a URL made of Constant.exploreImagesBaseUrl and a string resource,
     * and handles the reply through Volley's listeners on the main thread. It is only called from
     * onCreateView when GlobalVars holds no ads.
     */
    private void loadAds() {
        // Stopped once the request is answered, so its worker threads don't outlive it.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        final StringRequest adsRequest = new StringRequest(Constant.exploreImagesBaseUrl + getString(R.string.adsdata),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            Gson gson = new Gson();
                            // A null body makes fromJson return null, and malformed JSON makes it
                            // throw. Either way the exception lands in the catch below and the
                            // shown list stays as it was.
                            Exit exit = gson.fromJson(response, Exit.class);
                            List<Ads> new_ads = new ArrayList<Ads>();
                            // Skip the ad that points to this app itself
                            for (int i = 0; i < exit.getAds().size(); i++) {
                                // Compares each ad's link with this app's package name, ignoring
                                // case. An ad whose link is null throws here and aborts the whole
                                // update through the catch.
                                if (!exit.getAds().get(i).getLink().equalsIgnoreCase(getActivity().getPackageName())) {
                                    new_ads.add(exit.getAds().get(i));
                                }
                            }
                            // The order is random for each fetch. The cached copy keeps that
                            // order, so later views built from GlobalVars show the same order
                            // until the next fetch.
                            Collections.shuffle(new_ads);
                            // Cached before the local refresh, so a later onCreateView finds
                            // non-null ads and skips the network.
                            GlobalVars.setAds(new_ads);
                            PhotoEditorFragment.this.ads.clear();
                            PhotoEditorFragment.this.ads.addAll(new_ads);
                            // The adapter was created in onCreateView before loadAds ran, so it is
                            // already set when this reply arrives.
                            PhotoEditorFragment.this.adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the queue is stopped and nothing is cached, so the next
                // onCreateView tries the fetch again.
                queue.stop();
            }
        });

        queue.add(adsRequest);
    }



    /**
     * Averages each channel of black (0) with a random value from 0 to 255, so every channel ends
     * in 0 to 127 and the colour is never bright. For example, draws of 200, 90 and 41 give red
     * 100, green 45 and blue 20 after integer division.
     */
    public int randomColor() {
        int red = Color.red(Color.BLACK);
        int blue = Color.blue(Color.BLACK);
        int green = Color.green(Color.BLACK);
        red = (red + random.nextInt(256)) / 2;
        green = (green + random.nextInt(256)) / 2;
        blue = (blue + random.nextInt(256)) / 2;
        return Color.rgb(red, green, blue);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_photoeditor, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The list outlives the view, so clearing it first keeps rows from an earlier view from
        // piling up when the view is recreated.
        ads.clear();
        if (GlobalVars.getAds() != null) {
            ads.addAll(GlobalVars.getAds());
        }
        // Built around the fragment's list itself, so later clears and adds in loadAds reach the
        // adapter directly.
        adapter = new LabRecyclerAdapter(ads);
        recyclerView.setAdapter(adapter);
        // With cached ads, the list is refilled and the adapter is told of the change. Without
        // them, the fetch fills the list later, and until then only the seven editor rows show.
        if (GlobalVars.getAds() != null) {
            ads.clear();
            ads.addAll(GlobalVars.getAds());
            adapter.notifyDataSetChanged();
        } else {
            loadAds();
        }
        return view;
    }

    /**
     * Looks up a drawable by name in this app's package. getIdentifier returns 0 when no such name
     * exists, and that 0 is returned as the id.
     */
    public int getDrawableId(String imageName) {
        Resources resources = getResources();
        return resources.getIdentifier(imageName, "drawable", getActivity().getPackageName());
    }

    /**
     * Maps positions 0 to 6 to fixed editor cards and position 7 onward to ads, offset by seven
     * into the shared list. getItemViewType picks the holder type, and onBindViewHolder picks each
     * card's image and click target by its exact position.
     */
    public class LabRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Ads> ads;
        Context context;

        public LabRecyclerAdapter(List<Ads> ads) {
            this.ads = ads;
        }

        // Seven fixed editor entries come before the ads
        @Override
        public int getItemCount() {
            // With three ads the list has ten rows, and the last row, at position 9, shows
            // ads.get(2).
            return ads.size() + 7;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SliderHolder) {
                SliderHolder sliderHolder = (SliderHolder) holder;
                // Each branch binds a different image and a fresh click listener. Holders are
                // recycled, so setting the listener on every bind stops a reused card from keeping
                // an earlier target.
                if (position == 0) {
                    Glide.with(getActivity()).load(R.drawable.collage).placeholder(R.drawable.home_loading).into(sliderHolder.labImage);
                    sliderHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Scaling the HSV value by 0.8 keeps hue and saturation and scales
                            // every channel by about 0.8. For example, red 100, green 45 and blue
                            // 20 becomes about 80, 36 and 16.
                            int color = randomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f;
                            int darkerColor = Color.HSVToColor(hsv);
                            // The base colour goes into Constant.themeColor and the darker
                            // shade into Constant.themeColorDark. Both are set before the next screen
                            // is started, and every entry below repeats this.
                            Constant.themeColor = color;
                            Constant.themeColorDark = darkerColor;

                            // The started screen receives five string extras. The "class" and
                            // "picclass" values are written as fully qualified names in text, so
                            // renaming those classes is not caught at compile time.
                            Intent in = new Intent(getActivity(), Enter_Activity.class);
                            in.putExtra("class", "com.misanix.photoeditor.Activity.InstaActivity");
                            in.putExtra("title", "Collage Maker");
                            in.putExtra("img", "collage");
                            in.putExtra("picclass", "com.misanix.photoeditor.Activity.MyInstaCreationsActivity");
                            in.putExtra("pic", "My Collages");
                            startActivity(in);
                        }
                    });
                } else if (position == 1) {
                    Glide.with(getActivity()).load(R.drawable.filters).placeholder(R.drawable.home_loading).into(sliderHolder.labImage);
                    sliderHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = randomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f;
                            int darkerColor = Color.HSVToColor(hsv);
                            Constant.themeColor = color;
                            Constant.themeColorDark = darkerColor;
                            Intent in = new Intent(getActivity(), Enter_Activity.class);
                            // Uses the same five extras as the collage entry, with different names
                            // and labels.
                            in.putExtra("class", "studio.peltarix.activity.Splash");
                            in.putExtra("title", "Multiple Filters");
                            in.putExtra("img", "filters");
                            in.putExtra("picclass", "studio.peltarix.activity.SavedFilters");
                            in.putExtra("pic", "My Filter Pics");
                            startActivity(in);
                        }
                    });
                } else if (position == 2) {
                    Glide.with(getActivity()).load(R.drawable.book).placeholder(R.drawable.home_loading).into(sliderHolder.labImage);
                    sliderHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = randomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f;
                            int darkerColor = Color.HSVToColor(hsv);
                            Constant.themeColor = color;
                            Constant.themeColorDark = darkerColor;
                            // The lists are fields reused across clicks, so without clearing, a
                            // second tap would add every name again.
                            front_page.clear();
                            last_page.clear();
                            // Collect the book page drawables by their name prefix
                            for (final Field field : R.drawable.class.getFields()) {
                                // Picks up any drawable whose name starts with "front" or "last",
                                // in whatever order getFields returns them.
                                if (field.getName().startsWith("front")) {
                                    front_page.add(field.getName());
                                } else if (field.getName().startsWith("last")) {
                                    last_page.add(field.getName());
                                }
                            }

                            // Sized after the scan, so index i of each array holds the id for the
                            // name at index i of the matching list.
                            frontPageImageIds = new Integer[front_page.size()];
                            lastPageImageIds = new Integer[last_page.size()];
                            for (int i = 0; i < front_page.size(); i++)
                                frontPageImageIds[i] = getDrawableId(front_page.get(i));

                            for (int i = 0; i < last_page.size(); i++)
                                lastPageImageIds[i] = getDrawableId(last_page.get(i));

                            // Stored in Data before the gallery is started. Besides its title,
                            // this entry passes no extras, so the names and ids reach the next
                            // screen only through Data.
                            Data.setFront_page(front_page);
                            Data.setLast_page(last_page);
                            Data.setImageIDs_prev_page(frontPageImageIds);
                            Data.setImageIDs_last_page(lastPageImageIds);
                            Intent in = new Intent(getActivity(), GalleryActivity.class);
                            in.putExtra("title", "Book");
                            startActivity(in);
                        }
                    });
                } else if (position == 3) {
                    Glide.with(getActivity()).load(R.drawable.art).placeholder(R.drawable.home_loading).into(sliderHolder.labImage);
                    sliderHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = randomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f;
                            int darkerColor = Color.HSVToColor(hsv);
                            Constant.themeColor = color;
                            Constant.themeColorDark = darkerColor;
                            // Unlike the other entries, the art entry starts Select_Activity, but
                            // it still sends the same five extras.
                            Intent in = new Intent(getActivity(), Select_Activity.class);
                            in.putExtra("class", "arts.activities.UploadActivity");
                            in.putExtra("title", "Art Effects");
                            in.putExtra("img", "art");
                            in.putExtra("picclass", "arts.activities.SavedArts");
                            in.putExtra("pic", "My Artworks");
                            startActivity(in);
                        }
                    });
                } else if (position == 4) {
                    Glide.with(getActivity()).load(R.drawable.black).placeholder(R.drawable.home_loading).into(sliderHolder.labImage);
                    sliderHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = randomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f;
                            int darkerColor = Color.HSVToColor(hsv);
                            Constant.themeColor = color;
                            Constant.themeColorDark = darkerColor;
                            Intent in = new Intent(getActivity(), Enter_Activity.class);
                            in.putExtra("class", "com.xnview.hypocam.MainActivity");
                            in.putExtra("title", "Black White Editor");
                            in.putExtra("img", "black");
                            in.putExtra("picclass", "com.misanix.photoeditor.Activity.SavedBlackWhite");
                            in.putExtra("pic", "My Black White Pics");
                            startActivity(in);
                        }
                    });
                } else if (position == 5) {
                    Glide.with(getActivity()).load(R.drawable.overlay1).placeholder(R.drawable.home_loading).into(sliderHolder.labImage);
                    sliderHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = randomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f;
                            int darkerColor = Color.HSVToColor(hsv);
                            Constant.themeColor = color;
                            Constant.themeColorDark = darkerColor;
                            Intent in = new Intent(getActivity(), Enter_Activity.class);
                            in.putExtra("class", "com.misanix.photoeditor.Activity.OverlayActivity");
                            in.putExtra("title", "Overlay Editor");
                            in.putExtra("img", "overlay");
                            in.putExtra("picclass", "com.misanix.photoeditor.Activity.SavedOverlay");
                            in.putExtra("pic", "My Overlay Pics");
                            startActivity(in);
                        }
                    });
                } else if (position == 6) {
                    Glide.with(getActivity()).load(R.drawable.crystal).placeholder(R.drawable.home_loading).into(sliderHolder.labImage);
                    sliderHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = randomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f;
                            int darkerColor = Color.HSVToColor(hsv);
                            Constant.themeColor = color;
                            Constant.themeColorDark = darkerColor;
                            Intent in = new Intent(getActivity(), Enter_Activity.class);
                            in.putExtra("class", "com.misanix.photoeditor.Activity.MainActivity0");
                            in.putExtra("title", "Crystals Editor");
                            in.putExtra("img", "crystal");
                            in.putExtra("picclass", "com.misanix.photoeditor.Activity.SavedCrystal");
                            in.putExtra("pic", "My Crystal Pics");
                            startActivity(in);
                        }
                    });
                }

            } else {
                // getItemViewType gives every position from 7 up type 0, so this cast matches the
                // AdHolder built in onCreateViewHolder.
                final AdHolder adHolder = (AdHolder) holder;
                // Position 7 shows the first ad, position 8 the second, and so on.
                final Ads ad = ads.get(position - 7);
                Glide.with(getActivity()).load(ad.getF_image()).placeholder(R.drawable.home_loading).into(adHolder.adImage);
                adHolder.nameText.setText(ad.getName());
                adHolder.descText.setText(ad.getDesc());
                adHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Tries the market scheme first. If no installed app handles it,
                            // startActivity throws ActivityNotFoundException and the catch opens
                            // the store's web page for the same id instead.
                            intent.setData(Uri.parse("market://details?id=" + ad.getLink()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + ad.getLink())));
                        }
                    }
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Returns type 1 for the seven fixed editor cards and type 0 for ads;
            // onCreateViewHolder branches on exactly these two values.
            if (position < 7)
                return 1;
            else
                return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            // Type 1 inflates the editor card layout into a SliderHolder; any other type inflates
            // the ad card into an AdHolder.
            if (viewType == 1)
                return new SliderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_view, parent, false));
            else
                return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false));
        }

        /**
         * Looks up the ad card's views once per inflated card, so each bind only sets image, texts
         * and the click listener.
         */
        public class AdHolder extends RecyclerView.ViewHolder {

            ImageView adImage;
            TextView nameText, descText, textLabel;
            RelativeLayout cardLayout;

            public AdHolder(View v) {
                super(v);
                adImage = (ImageView) v.findViewById(R.id.ad_img);
                nameText = (TextView) v.findViewById(R.id.name);
                descText = (TextView) v.findViewById(R.id.desc);
                textLabel = (TextView) v.findViewById(R.id.text);
                cardLayout = (RelativeLayout) v.findViewById(R.id.card);
            }


        }

        /**
         * Holds the image and the clickable card of an editor row; onBindViewHolder fills both
         * according to the row's position.
         */
        public class SliderHolder extends RecyclerView.ViewHolder {

            ImageView labImage;
            RelativeLayout cardLayout;

            public SliderHolder(View v) {
                super(v);
                labImage = (ImageView) v.findViewById(R.id.lab_img);
                cardLayout = (RelativeLayout) v.findViewById(R.id.card);

            }


        }


    }

}
