/*
 * Tests CommentSubmitActivity, the page that takes a written comment and a star rating for each
 * product of a received order, against a ShopServer started per test. startServer also resets the
 * CommentImageManager singleton, which keeps each product's photos. open reaches the page through
 * ActivityRouter.openCommentSubmit with the order number. The tests check three things: each row's
 * text and stars reach its own product's comment; a low score leads through a prompt to
 * FeedbackActivity with the order; and deleting a photo in a reused row changes only the product
 * that row now shows.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvevio.android.adapter.CommentImageAdapter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.trade.R;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentSubmitActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        // The manager is a singleton, so photos added in one test would still be there in the next
        // without this reset.
        CommentImageManager.getInstance().reset();
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        PreferenceUtils.setUserCredentials("");
    }

    /** Opened as the order list's "评价" button opens it, with the order's number. */
    private CommentSubmitActivity open(String orderNo) {
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        // The order date is passed empty; the tests rely only on the order number.
        bundle.putString("intent_extra_order_date", "");
        ActivityRouter.openCommentSubmit(orders, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentSubmitActivity.class.getName(), opened.getComponent().getClassName());
        // Building from the router's Intent keeps the order number extra the page reads.
        return Robolectric.buildActivity(CommentSubmitActivity.class, opened).setup().get();
    }

    /** A received order of two products (p2, p1): each row's words and stars go into its own product's comment. */
    @Test
    public void eachProductOfTheOrderKeepsItsOwnCommentAndScore() throws Exception {
        server.state.feedbackOpen = false; // no feedback prompt: the page says 评价成功 and closes
        String orderNo = OrderScreensSupport.receivedOrderOfTwo(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        CommentSubmitActivity page = open(orderNo);
        // Each try lays the page out through shown, so the ListView makes its children; two
        // children means both products' rows exist.
        MerchandiseActivityTest.waitFor(() -> {
            OrderScreensSupport.shown(page, "");
            return page.listView.getChildCount() == 2;
        });
        page.headerView.getRightLayout().performClick(); // nothing written yet
        // The submit button sits in the header's right layout; with no text written, it answers
        // with this toast.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        ((EditText) page.listView.getChildAt(0).findViewById(R.id.et_comment)).setText("面料很好");
        ((RatingBar) page.listView.getChildAt(0).findViewById(R.id.ratingbar)).setRating(5);
        OrderScreensSupport.shown(page, ""); // the list lays its rows out again
        ((EditText) page.listView.getChildAt(1).findViewById(R.id.et_comment)).setText("颜色偏暗");
        ((RatingBar) page.listView.getChildAt(1).findViewById(R.id.ratingbar)).setRating(2);
        OrderScreensSupport.shown(page, "");
        // Clears the earlier 请填写评价内容 toast, so the wait below ends only on the toast the second
        // submit gives.
        ShadowToast.reset();
        page.headerView.getRightLayout().performClick();
        MerchandiseActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        java.util.List<String[]> comments = server.state.orders.get(orderNo).comments;
        // Each stored comment is a pair of score then text. Row 0 gave 5 stars with 面料很好 and row 1
        // gave 2 stars with 颜色偏暗, and they must stay in row order.
        assertEquals("5 面料很好", comments.get(0)[0] + " " + comments.get(0)[1]);
        assertEquals("2 颜色偏暗", comments.get(1)[0] + " " + comments.get(1)[1]);
    }

    /** With 意见反馈 open, a comment under 4 stars asks whether the buyer is unhappy; 马上去吐槽 opens 意见反馈 with the order. */
    @Test
    public void aLowScoreCommentOffersFeedbackOnTheOrder() throws Exception {
        String orderNo = OrderScreensSupport.receivedOrderOfTwo(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        CommentSubmitActivity page = open(orderNo);
        MerchandiseActivityTest.waitFor(() -> {
            OrderScreensSupport.shown(page, "");
            return page.listView.getChildCount() == 2;
        });
        // Both rows get the text 一般; row 0 has 5 stars and row 1 has 3, so one product scores
        // under 4.
        for (int i = 0; i < 2; i++) {
            ((EditText) page.listView.getChildAt(i).findViewById(R.id.et_comment)).setText("一般");
            ((RatingBar) page.listView.getChildAt(i).findViewById(R.id.ratingbar)).setRating(i == 0 ? 5 : 3);
            OrderScreensSupport.shown(page, "");
        }
        page.headerView.getRightLayout().performClick();
        // Waits until the dialog has its message view, not merely until some dialog exists.
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_message_tv) != null);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("亲， 是否对本次购物不满意？", ((TextView) prompt.findViewById(R.id.dialog_common_message_tv)).getText().toString());
        // The prompt's cancel button is the one labelled 马上去吐槽, and it is the one that leads to
        // feedback.
        TextView debunk = prompt.findViewById(R.id.dialog_common_cancel_btn);
        assertEquals("马上去吐槽", debunk.getText().toString());
        debunk.performClick();
        Intent feedback = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The order number reaches the feedback page as "intent_extra_order_id", a different key
        // from the "intent_extra_order_number" the comment page got.
        assertEquals(orderNo, feedback.getStringExtra("intent_extra_order_id"));
        // The comment page is finishing once the prompt has sent the buyer to feedback.
        assertTrue(page.isFinishing());
    }

    /** Each product holds five photos; a row shown again for the other product deletes a photo of that product, whose add slot comes back. */
    @Test
    public void deletingInARowShownAgainForAnotherProductKeepsToThatProduct() throws Exception {
        String orderNo = OrderScreensSupport.receivedOrderOfTwo(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        CommentSubmitActivity page = open(orderNo);
        MerchandiseActivityTest.waitFor(() -> {
            OrderScreensSupport.shown(page, "");
            return page.listView.getChildCount() == 2;
        });
        // The manager keeps one photo list per product; setCurrentIndex picks the list that
        // addImage fills.
        CommentImageManager images = CommentImageManager.getInstance();
        // Five photos each for rows 0 and 1, with paths /photos/00.jpg to /photos/04.jpg and
        // /photos/10.jpg to /photos/14.jpg.
        for (int row = 0; row < 2; row++) {
            images.setCurrentIndex(row);
            for (int k = 0; k < 5; k++) {
                ImageInfo photo = new ImageInfo();
                photo.imagePath = "/photos/" + row + k + ".jpg";
                images.addImage(photo);
            }
        }
        // getView is called directly, first binding row 0's view to position 0, then passing that
        // same View back as convertView for position 1, as a ListView recycling it would.
        View first = page.adapter.getView(0, page.listView.getChildAt(0), page.listView);
        View again = page.adapter.getView(1, first, page.listView); // the list reuses the row for the second product
        GridView grid = again.findViewById(R.id.gridview);
        CommentImageAdapter photos = (CommentImageAdapter) grid.getAdapter();
        // Deletes the first photo shown in the reused row's grid, which the adapter has just bound
        // to the second product.
        photos.getView(0, null, grid).findViewById(R.id.image_del).performClick();

        // The first product keeps all five of its photos.
        assertEquals(5, images.getComments().get(0).getImageList().size());
        java.util.List<ImageInfo> second = images.getComments().get(1).getImageList();
        assertEquals(5, second.size());
        // The second product still holds five entries, and the last one carries tag 1: the add
        // slot named above.
        assertEquals(1, second.get(4).tag);
    }
}
