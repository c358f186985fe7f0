/*
 * Adapts a Task to the Action interface by running it whenever the action runs.
 */
package unnamed;

final class TaskAction implements Action {
    private Task task;

    public TaskAction(Task task) { this.task = task;}

    @Override
    public final void run() {
		this.task.run();
    }
	
}
