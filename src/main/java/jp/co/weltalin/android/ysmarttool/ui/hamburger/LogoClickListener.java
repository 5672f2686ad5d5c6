/*
 * Counts taps on the menu logo, and on every tenth one opens YStBatteryUseResultActivity, then
 * shows DistributionManager's message as a short toast when it has one.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.distribution.DistributionManager;
import jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result.YStBatteryUseResultActivity;

class LogoClickListener implements View.OnClickListener {
    private int clickCount;
    final HamburgerMenu menu;

    LogoClickListener (HamburgerMenu menu) {
        this.menu = menu;
        clickCount = 0;
    }

    @Override
    public void onClick(View v) {

        clickCount++;
        // The counter never resets, so taps 10, 20, 30 and so on each trigger it, with no time
        // limit between taps.
        if(clickCount % 10  == 0) { // 10回連打で起動

            Intent intent = new Intent(menu.activity, YStBatteryUseResultActivity.class);
            menu.activity.startActivity(intent);

            DistributionManager distributionManager = DistributionManager.getInstance(menu.activity);
            if(distributionManager.hasMessage()) {
                Toast.makeText(menu.activity, distributionManager.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

}
