/*
 * Collects feedback text and an email address, checks both, and submits them through AdRepository.
 * The submit button's click reads both inputs and passes them to submitFeedback. Any rejected
 * input shows a toast and stops before a request is made. A successful request reports the
 * submission, shows a success toast and closes the screen. A failed request shows the error and
 * leaves the screen open for another try.
 */
package com.zalnezo.vpn.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnezo.vpn.R;
import com.fob.core.util.ResUtils;
import com.fob.core.util.ToastUtils;
import com.rxjava.rxlife.RxLife;
import com.melnovio.common.api.AdRepository;
import com.melnovio.common.api.error.ApiError;
import com.melnovio.common.base.BaseTikActivity;
import com.melnovio.common.report.ReportManager;
import com.melnovio.common.report.TikReport;
import com.melnovio.common.utils.ValidateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class ArrowFeedbackActivity extends BaseTikActivity {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_mail)
    EditText etMail;

    /**
     * Opens the screen with a plain intent; the activity reads nothing from it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ArrowFeedbackActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        submitFeedback(etFeedback.getText().toString(), etMail.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrow_feedback);
        // Binding has to follow setContentView, because the annotated inputs are looked up in the
        // layout that was just set.
        ButterKnife.bind(this);
    }

    /**
     * The checks run in order and stop at the first failure: empty feedback, then empty email,
     * then an email that ValidateUtils rejects, each with its own toast. For example, "hi" with an
     * empty email stops at the second check, so no loading indicator appears and nothing is sent.
     */
    private void submitFeedback(String feedback, String mail) {
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.show(ResUtils.getString(R.string.question_input_tips));
            return;
        }

        if (TextUtils.isEmpty(mail)) {
            ToastUtils.show(ResUtils.getString(R.string.input_email));
            return;
        }

        if (!ValidateUtils.isEmail(mail)) {
            // 请在  邮箱输入框里面输入正确的邮箱
            ToastUtils.show(ResUtils.getString(R.string.input_correct_email));
            return;
        }
        //显示进度条
        showLoading(ResUtils.getString(R.string.loading), true);
        //提交用户反馈
        AdRepository.getInstance().submitFeedback(feedback, mail)
            .as(RxLife.as(this))
            .subscribe(response -> {
                // The action report is started and left to run; nothing here waits for its result
                // before the toast and finish below.
                ReportManager.getInstance().reportAction("feedback").observeOn(AndroidSchedulers.mainThread()).subscribe();
                // 上报 submit feedback
                TikReport.getInstance().feedbackEvent()
                    .start()
                    .setFeedback(feedback, mail)
                    .build()
                    .report();
                // 提交成功
                ToastUtils.show(ResUtils.getString(R.string.submit_success));
                //关闭进度条
                hideLoading();
                //关闭Activity
                finish();
            }, throwable -> onFeedbackError(new ApiError(throwable)));
    }

    /**
     * Called when the submit request fails. It hides the loading indicator but does not finish, so
     * the typed text stays in place for a retry.
     */
    public void onFeedbackError(ApiError error) throws Exception {
        ToastUtils.show(error.getErrorMsg());
        hideLoading();
    }
}
