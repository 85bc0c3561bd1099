/*
 * Runs a session composition for the app received through create and calls runner once the run
 * ends, whether start returns at once, completes after a suspension or throws. content is wrapped
 * through renderGroup into a ComposableLambdaImpl. That wrapper goes to SessionRunner.start
 * together with app, session and this continuation. While the coroutine is suspended, runner has
 * not run yet; it runs in the label 1 branch on resume.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambdaImpl
import kotlin.coroutines.Continuation
import unnamed.SessionComposition as SessionRunner
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class ComposeWrapperLambda : SuspendLambda, Function2<Application?, Continuation<Any?>?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var app: Any? = null

    @JvmField
    val session: Session

    @JvmField
    val runner: Function0<Any?>

    @JvmField
    val content: Function3<Any?, Any?, Any?, Any?>

    constructor(session: Session, runner: Function0<Any?>, content: Function3<Any?, Any?, Any?, Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        this.session = session
        this.runner = runner
        this.content = content
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val app = this.app as Application?
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val runResult: Any?
                try {
                    val sessionRef = this.session
                    val stableUid = 979300217
                    val compileFlag = true
                    val renderGroupRef = this.content
                    val function: Function3<ContentScope?, Composer, Int, Unit> = { scope, composer, changed ->
                        renderGroup(renderGroupRef, scope, composer, changed)
                    }
                    val itemEmitter = ComposableLambdaImpl(stableUid, compileFlag, function)
                    // Cleared before suspending: only the local copy goes to start, and the
                    // resumed branch never reads the field.
                    this.app = null
                    this.label = 1
                    runResult = SessionRunner.start(app, sessionRef, itemEmitter, this)
                } catch (e: Throwable) {
                    runner.invoke()
                    throw e
                }
                if (runResult === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                try {
                    result.throwOnFailure()
                } catch (e: Throwable) {
                    // A failed resume also runs runner before the exception propagates.
                    runner.invoke()
                    throw e
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        runner.invoke()
        return Unit
    }

    override fun create(app: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = ComposeWrapperLambda(this.session, this.runner, this.content, completion as Continuation<Any?>)
        lambda.app = app
        return lambda
    }

    override fun invoke(app: Application?, completion: Continuation<Any?>?): Any? {
        return (this.create(app, completion!!) as ComposeWrapperLambda).invokeSuspend(Result.success(Unit))
    }

    companion object {
        /**
         * Decides whether to call function for this group or to skip to the group's end. If bits 1
         * and 2 of i are both clear, uf.changed(tw) adds 4 when tw changed and 2 otherwise. Worked
         * case: i = 16 with tw unchanged gives 18, and 18 and 0x13 is 18, so the first
         * shouldExecute argument is false and predicate is 0. With tw changed, bitKey is 20, and
         * 20 and 0x13 is 16, so the first argument is true.
         */
        @JvmStatic
        @OptIn(InternalComposeApi::class)
        fun renderGroup(function: Function3<Any?, Any?, Any?, Any?>, tw: ContentScope?, uf: Composer, i: Int): Unit {
            var bitKey: Int = i
            if ((bitKey and 6) == 0) {
                val cond = if (uf.changed(tw)) 4 else 2
                bitKey = bitKey or cond
            }
            val shiftCount = (bitKey and 0x13) != 18
            val predicate: Int = bitKey and 1
            if (uf.shouldExecute(shiftCount, predicate)) {
                // Only bits 1 to 3 of bitKey are passed on; for 18 that gives 18 and 0xe = 2.
                function.invoke(tw, uf, bitKey and 0xe)
            } else {
                // Runs only when uf.shouldExecute returns false, in place of calling function.
                uf.skipToGroupEnd()
            }
            return Unit
        }
    }
}
