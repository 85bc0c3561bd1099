package unnamed

import kotlinx.coroutines.Job

/** The job that holds an exclusive slot, with the value its block receives. */
class ActiveJob(val job: Job, val payload: Any?)
