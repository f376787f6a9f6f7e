package com.brinovo.data.source.repository

// Runs all tasks and calls afterLastFinish once every task has reported completion
fun List<(() -> Unit) -> Unit>.parallel(afterLastFinish: () -> Unit) {

    // Counter is unsynchronised, so finish calls are expected on one thread.
    var finishedExecutes = 0

    val finish: () -> Unit = {
        finishedExecutes++
        if (finishedExecutes == this.size) {
            // An empty list never reaches this line, so callers must handle that case themselves.
            afterLastFinish()
        }
    }

    this.forEach { execute ->
        execute(finish)
    }

}
