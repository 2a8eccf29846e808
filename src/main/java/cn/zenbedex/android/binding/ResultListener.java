package cn.zenbedex.android.binding;

public interface ResultListener {

    void onReport(ReportEvent event);

}
