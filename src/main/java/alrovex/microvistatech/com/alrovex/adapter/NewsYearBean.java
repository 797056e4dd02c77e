/*
 * Pairs one financial year's label with the news items listed under it; NewsYearAdapter shows the
 * label and passes the list to a nested NewsListAdapter.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import java.util.ArrayList;

public class NewsYearBean {
    private String FinancialYear;
    /**
     * Stored and returned by reference, so later changes to the passed list show in the nested
     * adapter.
     */
    private ArrayList<NewsItemsBean> newsItemsBeans;

    public NewsYearBean(String financialYear, ArrayList<NewsItemsBean> newsItemsBeans) {
        FinancialYear = financialYear;
        this.newsItemsBeans = newsItemsBeans;
    }

    public String getFinancialYear() {
        return FinancialYear;
    }

    public void setFinancialYear(String financialYear) {
        FinancialYear = financialYear;
    }

    public ArrayList<NewsItemsBean> getNewsItemsBeans() {
        return newsItemsBeans;
    }

    public void setNewsItemsBeans(ArrayList<NewsItemsBean> newsItemsBeans) {
        this.newsItemsBeans = newsItemsBeans;
    }
}
