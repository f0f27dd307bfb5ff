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
    private Context context3;

    /**
     * 생성자이다.
     */
    private TalkExplanationScaleDialogImpl(Context context3) {
        super(context3);
        this.context3 = context3;
        // Calls the empty private bindTitle of this class; the base dialog binds its title on
        // attach.
        bindTitle();
    }

    /**
     * 생성한다.
     */
    public static TalkExplanationScaleDialogImpl create(Context context) {
        // This is the sole factory, used by SettingTalkActivity_ during injection.
        return new TalkExplanationScaleDialogImpl(context);
    }

    private void bindTitle() {
    }

}
