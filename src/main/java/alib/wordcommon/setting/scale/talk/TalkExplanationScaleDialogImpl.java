/*
 * Builds the explanation-size dialog through the static create(Context) factory, the only way in
 * because the constructor is private; SettingTalkActivity_ calls it once per onCreate.
 */
package alib.wordcommon.setting.scale.talk;

import android.content.Context;

/**
 * Context를 받아 생성하는 다이얼로그 클래스이다.
 */
public final class TalkExplanationScaleDialogImpl
    extends TalkExplanationScaleDialog
{

    /**
     * 생성 시 전달받은 Context이다.
     */
    private Context context_;

    /**
     * 생성자이다.
     */
    private TalkExplanationScaleDialogImpl(Context context) {
        super(context);
        this.context_ = context;
        bindTitle();
    }

    /**
     * 생성한다.
     */
    public static TalkExplanationScaleDialogImpl create(Context context) {
        return new TalkExplanationScaleDialogImpl(context);
    }

    private void bindTitle() {
    }

}
