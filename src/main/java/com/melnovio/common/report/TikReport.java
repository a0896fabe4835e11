/*
 * Each report is an ordered map of fields, starting with its type, posted as JSON to the report
 * path. The setters return the same Report so calls chain. send subscribes with no handlers, so a
 * failed post goes to RxJava's global error handler rather than back to the caller. One
 * ConnectReport is shared through the singleton: connectStart replaces both the session and its
 * step list, the step methods add to that list, and each finish copies the session's fields into a
 * fresh report with a result.
 */
package com.melnovio.common.report;

import com.fob.core.utils.TimeUtils;
import com.lvwind.shadowsocks.database.TrafficUploadInfo;
import com.lvwind.shadowsocks.database.VpnLiveInfo;
import com.melnovio.common.line.RegionList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * Reports sent to the API server. A connect attempt is one session report: connectStart() begins
 * it, each step is added to it, and it is sent when the attempt succeeds, fails or is cancelled.
 */
public class TikReport {
    private static final TikReport instance = new TikReport();
    private final ConnectReport connectReport = new ConnectReport();

    public static TikReport getInstance() {
        return instance;
    }

    public Report adClick() {
        return new Report("ad_click");
    }

    public Report feedbackEvent() {
        return new Report("feedback");
    }

    public Report getLiveInfoReport() {
        return new Report("live_info");
    }

    public Report getTrafficReport() {
        return new Report("traffic");
    }

    public ConnectReport getConnectReport() {
        return connectReport;
    }

    public void reportStop() {
        new Report("stop").send();
    }

    public static class Report {
        /**
         * LinkedHashMap keeps fields in the order they were put, so type always comes first;
         * putting a key again overwrites its value in place.
         */
        final Map<String, Object> fields = new LinkedHashMap<>();

        Report(String type) {
            fields.put("type", type);
        }

        /**
         * Private, but ConnectReport uses it too, since a nested class shares access with its
         * siblings.
         */
        private Report put(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public Report start() {
            // TimeUtils.now() is read when this method runs, not when the report is sent.
            return put("start", TimeUtils.now());
        }

        public Report clickTimes(int times) {
            return put("click_times", times);
        }

        public Report setAdId(String adId) {
            return put("ad_id", adId);
        }

        public Report setFeedback(String feedback, String mail) {
            return put("feedback", feedback).put("mail", mail);
        }

        public Report setLiveInfo(VpnLiveInfo liveInfo) {
            return put("live_info", liveInfo);
        }

        public Report setTraffic(TrafficUploadInfo traffic) {
            return put("traffic", traffic);
        }

        public Report error(String error) {
            return put("error", error);
        }

        public Report setStrategy(boolean auto) {
            return put("strategy", auto ? "auto" : "manual");
        }

        public Report setRegion(String region) {
            return put("region", region);
        }

        public Report setConnectLineInfo(RegionList.Line line) {
            return put("line", line);
        }

        public Report setConnectMode(String mode) {
            return put("mode", mode);
        }

        public Report build() {
            return this;
        }

        public void send() {
            RxHttp.postJson("report").addAll(fields).asResponse(Object.class).subscribe();
        }

        public void report() {
            send();
        }
    }

    public static class ConnectReport {
        /**
         * Starts as an empty connect report, so getSession and finish work even before the first
         * connectStart.
         */
        private Report session = new Report("connect");
        private List<String> steps = new ArrayList<>();

        public Report connectStart() {
            // A new list rather than clear(), so a report already finished from the last session
            // keeps its own steps.
            steps = new ArrayList<>();
            // The steps list itself goes in as a field, so steps added later show up when the
            // session is sent.
            session = new Report("connect").start().put("steps", steps);
            return session;
        }

        public Report getSession() {
            return session;
        }

        public void retry(String reason) {
            steps.add("retry: " + reason);
        }

        public void setupProfile() {
            steps.add("setup profile");
        }

        public void connectSuccess() {
            finish("success").send();
        }

        public Report connectError() {
            // Unlike connectSuccess, error and cancel hand back the report unsent, so the caller
            // can add fields such as error and must send it.
            return finish("error");
        }

        public Report connectCancel() {
            return finish("cancel");
        }

        public void sswBuildError(String process) {
            new Report("ssw_error").error(process).send();
        }

        /**
         * putAll copies the entries, not the steps list inside, so the result shares that list
         * with the session; the result field is added after the copy, so the session never gets
         * one.
         */
        private Report finish(String result) {
            Report report = new Report("connect");
            report.fields.putAll(session.fields);
            return report.put("result", result);
        }
    }
}
