/*
 * Holds the fixed start and end instants of the campaign, computed once in the default time zone
 * when the class loads, and tests whether a given time lies between them.
 */
package jp.co.weltalin.android.ysmarttool.campaign;

import java.util.Calendar;
import java.util.Date;

class CampaignPeriod
{
  public static final Date startDate;
  public static final Date endDate;
  
  static
  {
    Calendar cal = Calendar.getInstance();
    cal.set(2015, 2, 9, 0, 0, 0);
    startDate = cal.getTime();
    
    cal = Calendar.getInstance();
    cal.set(2015, 02, 29, 23, 59, 59);
    endDate = cal.getTime();
  }
  
  public boolean isWithinPeriod(Date time)
  {
    boolean rv = true;
    
    Calendar cal = Calendar.getInstance();
    cal.setTime(time);
    // Both bounds are inclusive, so a time equal to startDate or endDate counts as inside the
    // period.
    if ((startDate.getTime() > cal.getTimeInMillis()) || (cal.getTimeInMillis() > endDate.getTime())) {
      rv = false;
    }
    return rv;
  }
}
