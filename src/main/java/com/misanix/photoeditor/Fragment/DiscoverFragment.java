/*
 * Shows shared images from a DynamoDB table as a two-column staggered grid, fetched one scan page
 * at a time. The first page comes from loadDiscovers, a pull-to-refresh reloads it through
 * refreshDiscovers, and scrolling near the bottom appends the next page through
 * loadDiscoverssecondpage. All three tasks share the images list handed to the adapter, the
 * hasMore flag and the static lastEvaluatedKey, and they keep DataHolder's cached list in step so
 * a recreated fragment can show it without a new scan. When a user is logged in, each scan is
 * filtered to leave out images whose blockers attribute contains that user name.
 */
package com.misanix.photoeditor.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.ScanResultPage;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.misanix.photoeditor.Adapter.DiscoverAdapter;
import com.misanix.photoeditor.Data.AllImages;
import com.misanix.photoeditor.Data.ImageData;
import com.misanix.photoeditor.Listener.OnLoadMoreListener;
import com.misanix.photoeditor.Listener.OnLoginListener;
import com.misanix.photoeditor.MyApp;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnLoginListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    StaggeredGridLayoutManager layoutManager;
    DiscoverAdapter adapter;
    int firstVisibleItem;
    int visibleItemCount, totalItemCount;
    TextView noDataView;
    /**
     * Gives the login state and the user name that both the scan filter and the liked flag use.
     */
    SharedPreference_Book prefs = new SharedPreference_Book();
    ProgressDialog progressDialog;
    private DynamoDBScanExpression scanExpression;
    private Map<String, AttributeValue> startKey;
    /**
     * Key where the last scan page stopped; DynamoDB returns null once the scan has reached the
     * end of the table. All three tasks overwrite it with their own result's key. Static, like the
     * cached list in DataHolder, so a new fragment showing that list goes on from where it stopped.
     */
    static Map<String, AttributeValue> lastEvaluatedKey;
    /**
     * The list handed to the adapter: tasks refill or extend it in place and then notify the
     * adapter, so it is never replaced. A null element at the end stands for the loading footer.
     */
    private List<ImageData> images = new ArrayList<>();
    /**
     * One slot per span of the two-column grid, filled by findFirstVisibleItemPositions on each
     * downward scroll.
     */
    int[] firstVisiblePositions = new int[2];
    /**
     * Cleared as soon as a next-page load starts, so further scroll events cannot start a second
     * one. The page result sets it again from lastEvaluatedKey.
     */
    boolean hasMore = true;

    /**
     * Loads the first page and builds a new adapter for it. If the filter empties a page while
     * more of the table is left, it runs itself again from the next key.
     */
    private class loadDiscovers extends AsyncTask<DynamoDBScanExpression, Void, ScanResultPage<AllImages>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run, including a run started for a page the filter emptied, opens its own
            // dialog, and onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected ScanResultPage<AllImages> doInBackground(DynamoDBScanExpression... expressions) {
            // Any failure gives a null result. The NullPointerException this causes in
            // onPostExecute is caught there, and the no-data view is shown.
            try {
                AmazonDynamoDBClient ddb = MyApp.instance.getAddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddb);
                return mapper.scanPage(AllImages.class, expressions[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ScanResultPage<AllImages> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                lastEvaluatedKey = result.getLastEvaluatedKey();
                hasMore = lastEvaluatedKey != null;
                if (result.getResults().size() > 0) {

                    List<ImageData> imageData = new ArrayList<>();
                    for (int i = 0; i < result.getResults().size(); i++) {
                        ImageData data = new ImageData();
                        data.setUser_name(result.getResults().get(i).getUser_name());
                        data.setLikes(result.getResults().get(i).getLikes());
                        data.setComments(result.getResults().get(i).getComments());
                        data.setImage_name(result.getResults().get(i).getImage_name());

                        // Null likes count as not liked; otherwise liked only when the likes list
                        // holds the user name from prefs.
                        data.setIslike(data.getLikes() == null ? false : data.getLikes().contains(prefs.getUserName(getActivity())));
                        imageData.add(data);
                    }
                    if (imageData.size() > 0) {
                        // The cache is given imageData, while images gets a copy of its elements.
                        // The two are separate lists, so next-page loads have to extend both.
                        DataHolder.setImageList(imageData);
                        images.clear();
                        images.addAll(imageData);
                        // A new adapter is built on every first-page load.
                        adapter = new DiscoverAdapter(getActivity(), images, recyclerView);
                        // Swapped in over the views already shown (after a login), which the new
                        // adapter rebinds: setAdapter would leave the staggered grid's spans
                        // holding the removed views, and it would lay out nothing.
                        recyclerView.swapAdapter(adapter, false);
                        // A login from the adapter calls onLogin, which runs loadImages. If
                        // DataHolder already holds images, the adapter is rebuilt from them and no
                        // new scan runs.
                        adapter.setLoginListener(DiscoverFragment.this);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else if (lastEvaluatedKey != null) {
                    // The filter left nothing of this page but the scan goes on: read the next.
                    scanExpression.setExclusiveStartKey(lastEvaluatedKey);
                    // The filtered scan keeps running until a page yields items or the table ends.
                    new loadDiscovers().execute(scanExpression);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reloads the first page into the adapter that already exists. It differs from loadDiscovers
     * in that it calls notifyDataSetChanged instead of swapping adapters, and it stops the refresh
     * spinner instead of showing the no-data view.
     */
    private class refreshDiscovers extends AsyncTask<DynamoDBScanExpression, Void, ScanResultPage<AllImages>> {

        protected ScanResultPage<AllImages> fetchPage(DynamoDBScanExpression... expressions) {
            ScanResultPage<AllImages> result = null;

            try {
                AmazonDynamoDBClient ddb = MyApp.instance.getAddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddb);
                result = mapper.scanPage(AllImages.class, expressions[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void showPage(ScanResultPage<AllImages> result) {
            super.onPostExecute(result);
            try {
                lastEvaluatedKey = result.getLastEvaluatedKey();
                if (result.getResults().size() > 0) {
                    List<ImageData> imageData = new ArrayList<>();
                    for (int i = 0; i < result.getResults().size(); i++) {
                        ImageData data = new ImageData();
                        data.setUser_name(result.getResults().get(i).getUser_name());
                        data.setLikes(result.getResults().get(i).getLikes());
                        data.setComments(result.getResults().get(i).getComments());
                        data.setImage_name(result.getResults().get(i).getImage_name());

                        data.setIslike(data.getLikes() == null ? false : data.getLikes().contains(prefs.getUserName(getActivity())));
                        imageData.add(data);
                    }

                    // The cache and the shown list are both reset to this page alone. Earlier
                    // pages are dropped, and scrolling starts again from this page's key.
                    DataHolder.setImageList(imageData);
                    images.clear();
                    images.addAll(imageData);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    if (lastEvaluatedKey != null)
                        hasMore = true;
                    else
                        hasMore = false;
                } else if (lastEvaluatedKey != null) {
                    // The filter left nothing of this page but the scan goes on: read the next.
                    scanExpression.setExclusiveStartKey(lastEvaluatedKey);
                    new refreshDiscovers().execute(scanExpression);
                } else {
                    // When the scan ends with nothing left after filtering, the list already shown
                    // is kept and only the spinner stops.
                    refreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                // A failed scan comes here too: a null page throws at getLastEvaluatedKey, so
                // lastEvaluatedKey keeps its old value.
                Toast.makeText(getActivity(), "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        protected ScanResultPage<AllImages> doInBackground(DynamoDBScanExpression... dynamoDBScanExpressions) {
            return fetchPage(dynamoDBScanExpressions);
        }

        @Override
        protected void onPostExecute(ScanResultPage<AllImages> resultPage) {
            showPage(resultPage);
        }
    }

    /**
     * Fetches the page that follows a given start key and appends it after removing the loading
     * footer. It builds its own scan expression, with the same limit and filter, instead of using
     * the scanExpression field.
     */
    private class loadDiscoverssecondpage extends AsyncTask<Map<String, AttributeValue>, Void, ScanResultPage<AllImages>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected ScanResultPage<AllImages> fetchNextPage(Map<String, AttributeValue>... startKeys) {
            ScanResultPage<AllImages> result = null;

            try {

                DynamoDBScanExpression scanExpression = new DynamoDBScanExpression()
                        .withLimit(6);
                if (prefs.isLoggedIn(getActivity())) {
                    scanExpression.setFilterExpression("NOT contains(blockers,:id)");
                    Map<String, AttributeValue> eav = new HashMap<>();
                    eav.put(":id", new AttributeValue().withS(prefs.getUserName(getActivity())));
                    scanExpression.setExpressionAttributeValues(eav);
                }
                // startKeys[0] is the lastEvaluatedKey captured when the scroll threshold was
                // crossed.
                scanExpression.setExclusiveStartKey(startKeys[0]);
                AmazonDynamoDBClient ddb = MyApp.instance.getAddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddb);
                result = mapper.scanPage(AllImages.class, scanExpression);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void showNextPage(ScanResultPage<AllImages> result) {
            super.onPostExecute(result);
            try {
                lastEvaluatedKey = result.getLastEvaluatedKey();
                if (result.getResults().size() > 0) {
                    // The null footer, the last element of images, is dropped in every outcome,
                    // before any new results are appended.
                    images.remove(images.size() - 1);
                    // After the removal, size() equals the footer's old index. With six images and
                    // the footer at 6, the size drops from 7 to 6 and position 6 is reported as
                    // removed.
                    adapter.notifyItemRemoved(images.size());

                    List<ImageData> imageData = new ArrayList<>();
                    for (int i = 0; i < result.getResults().size(); i++) {
                        ImageData data = new ImageData();
                        data.setUser_name(result.getResults().get(i).getUser_name());
                        data.setLikes(result.getResults().get(i).getLikes());
                        data.setComments(result.getResults().get(i).getComments());
                        data.setImage_name(result.getResults().get(i).getImage_name());

                        data.setIslike(data.getLikes() == null ? false : data.getLikes().contains(prefs.getUserName(getActivity())));
                        imageData.add(data);
                    }

                    // The cached list is extended apart from images, so a recreated fragment shows
                    // every page loaded so far.
                    DataHolder.getImageList().addAll(imageData);
                    images.addAll(imageData);
                    adapter.notifyDataSetChanged();
                    if (lastEvaluatedKey != null)
                        hasMore = true;
                    else
                        hasMore = false;
                } else {
                    // A page the filter fully removed adds nothing. lastEvaluatedKey has already
                    // moved past it, so the next scroll asks for the page after.
                    images.remove(images.size() - 1);
                    adapter.notifyItemRemoved(images.size());
                    if (lastEvaluatedKey != null)
                        hasMore = true;
                    else
                        hasMore = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null page throws before lastEvaluatedKey is reassigned. The old key stays,
                // hasMore turns true again, and the next scroll asks for the same page again.
                images.remove(images.size() - 1);
                adapter.notifyItemRemoved(images.size());
                if (lastEvaluatedKey != null)
                    hasMore = true;
                else
                    hasMore = false;
            }
        }

        @Override
        protected ScanResultPage<AllImages> doInBackground(Map<String, AttributeValue>... startKeys) {
            return fetchNextPage(startKeys);
        }

        @Override
        protected void onPostExecute(ScanResultPage<AllImages> resultPage) {
            showNextPage(resultPage);
        }
    }


    /**
     * Shows the cached list when DataHolder has one. Otherwise it starts a first-page scan whose
     * expression is kept in scanExpression, so loadDiscovers can set a start key on it for the
     * next page.
     */
    private void loadImages() {
        if (DataHolder.getImageList().size() > 0) {
            images.clear();
            images.addAll(DataHolder.getImageList());
            adapter = new DiscoverAdapter(getActivity(), images, recyclerView);
            adapter.setLoginListener(this);
            // Unlike loadDiscovers, this path uses setAdapter, because it builds the adapter from
            // the cache and does not wait on a scan.
            recyclerView.setAdapter(adapter);
        } else {
            scanExpression = new DynamoDBScanExpression().withLimit(6);
            if (prefs.isLoggedIn(getActivity())) {
                scanExpression.setFilterExpression("NOT contains(blockers,:id)");
                Map<String, AttributeValue> eav = new HashMap<>();
                eav.put(":id", new AttributeValue().withS(prefs.getUserName(getActivity())));
                scanExpression.setExpressionAttributeValues(eav);
            }
            new loadDiscovers().execute(scanExpression);
        }
    }

    @Override
    public void onRefresh() {
        // With no list yet (the first load found nothing or failed), a refresh is a first load.
        if (adapter == null) {
            refreshLayout.setRefreshing(false);
            noDataView.setVisibility(View.GONE);
            loadImages();
            return;
        }
        // A new expression with no start key makes the refresh scan from the start of the table.
        scanExpression = new DynamoDBScanExpression().withLimit(6);
        if (prefs.isLoggedIn(getActivity())) {
            scanExpression.setFilterExpression("NOT contains(blockers,:id)");
            Map<String, AttributeValue> eav = new HashMap<>();
            eav.put(":id", new AttributeValue().withS(prefs.getUserName(getActivity())));
            scanExpression.setExpressionAttributeValues(eav);
        }
        new refreshDiscovers().execute(scanExpression);
    }

    /**
     * Paging is driven by the scroll listener added in onCreateView.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Two columns, matching the two slots of firstVisiblePositions.
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a next-page load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPositions(firstVisiblePositions)[0];

                    // Fires when the last child reaches the end of the data. With 4 children
                    // shown, span 0's first visible at 2 and 6 items in all, 4 + 2 >= 6 starts a
                    // load.
                    if (hasMore && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        hasMore = false;
                        // With no key the table is done, so hasMore stays false and scrolling
                        // loads nothing more.
                        if (lastEvaluatedKey != null) {
                            // The null footer shows while the page loads;
                            // showNextPage removes it.
                            images.add(null);
                            adapter.notifyItemInserted(images.size() - 1);
                            new loadDiscoverssecondpage().execute(lastEvaluatedKey);
                        }
                    }

                }
            }
        });

        refreshLayout.setOnRefreshListener(this);

        noDataView = (TextView) view.findViewById(R.id.nodata);

        // Runs after the scroll and refresh listeners are set and noDataView is found, since the
        // tasks use all of them.
        loadImages();
        return view;
    }

    @Override
    public void onLogin() {
        loadImages();
    }
}
