package c

import android.content.Intent
import androidx.activity.ComponentActivity

/** 使用现有 API 完成特定任务的合约。*/
abstract class ActivityResultContract<I, O> {

    /**创建一个 [Intent]，请求异步处理的内容
     *
     * @param context 用于启动 activity 的 context。
     * @param input 用于为这个请求创建 [Intent] 的输入。
     * @return 要启动的 [Intent]。
     */
    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    /** 将返回的 [Intent] 和结果码转换为输出。 */
    abstract fun parseResult(intent: Intent?, resultCode: Int): O

    /** 无需启动 activity 即可得到结果时直接返回该结果，否则返回 null。 */
    open fun getSynchronousResult(context: ComponentActivity, input: I): SynchronousResult<O>? {
        // By default no result is known up front, so callers always launch the Intent.
        return null
    }

    /**
     * Wrapping lets a null value be told apart from no result.
     */
    class SynchronousResult<T>(public val value: T)

}
