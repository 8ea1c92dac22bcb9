package app.debug

import io.reactivex.functions.Consumer

/** Takes the log description typed after the work number and uploads the logs with both. */
class ReportConsumer(private val viewModel: DebugViewModel, private val workNumber: String) : Consumer<String> {
    override fun accept(desc: String) {
        viewModel.workNumber.set(workNumber)
        LogReporter.uploadLogs(workNumber, desc)
    }
}
