/*
 * Robolectric tests of the account screen, using the helpers and server state from AppTestBase.
 * Each test opens the screen from the question screen's gold through openAccount. The tests cover
 * option selection, withdrawal results shown as toasts or alerts, the countdown and balance
 * reload, the group-join intent, the rules article, the withdrawal log and back navigation.
 */
package com.valtaria.androidguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtaria.constant.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /** the account screen opened from the gold on the question screen, its options loaded */
    AccountActivity openAccount() {
        MainActivity main = startApp().get();
        main.findViewById(R.id.mainGold).performClick();
        AccountActivity account = follow(main, AccountActivity.class).get();
        // The options appear some time after the screen opens, so the helper waits until the
        // config container has children before any test reads them.
        waitFor(() -> ((ViewGroup) account.findViewById(R.id.config)).getChildCount() > 0);
        return account;
    }

    static View option(AccountActivity account, int i) {
        return ((ViewGroup) account.findViewById(R.id.config)).getChildAt(i);
    }

    static AlertDialog withdraw(AccountActivity account, int option) {
        option(account, option).performClick();
        // Resetting both shadows first means the wait below reacts only to a dialog or toast
        // caused by this click, not one left over from an earlier step.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        account.findViewById(R.id.btn_withdraw).performClick();
        // A refusal may show only a toast, so this helper returns null when no alert appeared.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.shownToastCount() > 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void assertOpensQQGroup(AccountActivity account) {
        Intent intent = shadowOf(account).getNextStartedActivity();
        // %3D is the encoded equals sign, so the data must end with k= followed by the configured
        // group key.
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(intent.getDataString().endsWith("k%3D" + AppConfig.joinQQGroup));
    }

    @Test
    public void balanceIsRoundedDownAndOneOptionIsSelectedAtATime() {
        AccountActivity account = openAccount();
        assertEquals("≈0.56元", text(account, R.id.balance));
        ViewGroup config = account.findViewById(R.id.config);
        assertEquals(4, config.getChildCount());
        assertEquals("0.35元", ((TextView) option(account, 0)).getText().toString());
        assertTrue(option(account, 0).isSelected());
        option(account, 2).performClick();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, option(account, i).isSelected());
        }
        // After the server's first config is removed and the screen reloads, the test clears the
        // balance so the wait can tell when the reload is done. It then expects four options again
        // and a 余额不足 (insufficient balance) toast for option 3.
        server.game.getAsJsonArray("configs").remove(0);
        ((TextView) account.findViewById(R.id.balance)).setText("");
        account.load();
        waitFor(() -> !text(account, R.id.balance).isEmpty());
        assertEquals(4, config.getChildCount());
        withdraw(account, 3);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawLocksTheButtonAndReloadsTheBalance() {
        AccountActivity account = openAccount();
        View button = account.findViewById(R.id.btn_withdraw);
        AlertDialog alert = withdraw(account, 0);
        assertEquals("提现成功", shadowOf(alert).getMessage().toString());
        // After a success the button stays disabled while a countdown shows 4 or 5 seconds; either
        // is accepted because time may already have passed.
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, account.findViewById(R.id.countdown).getVisibility());
        assertTrue(text(account, R.id.countdown).matches("倒计时[45]秒"));
        // The new balance of ≈0.21 is the earlier ≈0.56 minus the 0.35 option.
        waitFor(() -> text(account, R.id.balance).equals("≈0.21元"));
        // Five idle seconds end the countdown, so the button is enabled again and the countdown is
        // hidden.
        idleFor(5000);
        assertTrue(button.isEnabled());
        assertEquals(View.INVISIBLE, account.findViewById(R.id.countdown).getVisibility());
    }

    @Test
    public void refusalsAreShownAnd5055AsksToJoinTheQQGroup() {
        AccountActivity account = openAccount();
        withdraw(account, 3);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // Option 1 first asks the user to join the group. Confirming opens the group link, and
        // after that the same withdrawal succeeds.
        AlertDialog alert = withdraw(account, 1);
        assertEquals("请先加入QQ群", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(5000);
        assertOpensQQGroup(account);
        assertEquals("提现成功", shadowOf(withdraw(account, 1)).getMessage().toString());
    }

    @Test
    public void qqButtonOpensTheGroupAndReportsTheJoin() {
        AccountActivity account = openAccount();
        // The qq button opens the group directly, and option 1 then succeeds without the join
        // prompt.
        account.findViewById(R.id.qq).performClick();
        assertOpensQQGroup(account);
        assertEquals("提现成功", shadowOf(withdraw(account, 1)).getMessage().toString());
    }

    @Test
    public void descOpensTheRulesArticleAndCloseDismissesIt() {
        AccountActivity account = openAccount();
        account.findViewById(R.id.desc).performClick();
        waitFor(() -> account.articleDialog != null);
        TextView content = account.articleDialog.findViewById(R.id.tv_content);
        // The article must contain the rule sentence but no raw <p> tag, so the HTML body is
        // rendered rather than shown as text.
        assertTrue(content.getText().toString(), content.getText().toString().contains("满0.3元可提现，0.5元档需先加入QQ群。"));
        assertFalse(content.getText().toString().contains("<p>"));
        account.articleDialog.findViewById(R.id.article_close).performClick();
        assertFalse(account.articleDialog.isShowing());
    }

    @Test
    public void logShowsTheWithdrawalCutToOneDecimal() {
        AccountActivity account = openAccount();
        withdraw(account, 0);
        account.findViewById(R.id.log).performClick();
        AccountLogActivity log = follow(account, AccountLogActivity.class).get();
        ListView list = log.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The single 0.35 withdrawal gives one row: 审核中 (under review), a date-led time, and 0.3.
        // The amount is cut to one decimal; rounding would have given 0.4.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("审核中", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.text2)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
        assertEquals("0.3", ((TextView) row.findViewById(R.id.withdraw_amount)).getText().toString());
        assertEquals(R.drawable.icon_gold, shadowOf(((android.widget.ImageView) row.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backClosesTheAccountAndLogScreens() {
        AccountActivity account = openAccount();
        account.findViewById(R.id.log).performClick();
        AccountLogActivity log = follow(account, AccountLogActivity.class).get();
        log.findViewById(R.id.back).performClick();
        assertTrue(log.isFinishing());
        account.findViewById(R.id.back).performClick();
        assertTrue(account.isFinishing());
    }
}
