/*
 * Runs an ordered for-each in parallel by splitting the input spliterator into a tree of
 * CountedCompleter tasks, where each leaf hands its elements to the shared action only after every
 * leaf to its left has done so. Order is kept through completionMap, shared by all tasks of one
 * run, which maps a task to the task that waits for it. When a task finishes, onCompletion removes
 * its entry and releases that successor. A leaf that must still wait buffers its elements into a
 * node, while a leaf with nothing pending streams straight into the action.
 */
package j$.util.stream;

import j$.util.Spliterator;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.CountedCompleter;

final class ForEachOps$ForEachOrderedTask extends CountedCompleter {
    public static final /* synthetic */ int $r8$clinit = 0;
    private final Sink action;
    private final ConcurrentHashMap completionMap;
    private final Node$_CC helper;
    /**
     * The task whose elements come immediately before this one's; null for the root and for every
     * task along the leftmost edge.
     */
    private final ForEachOps$ForEachOrderedTask leftPredecessor;
    private Node node;
    private Spliterator spliterator;
    private final long targetSize;

    ForEachOps$ForEachOrderedTask(ForEachOps$ForEachOrderedTask parent, Spliterator spliterator, ForEachOps$ForEachOrderedTask leftPredecessor) {
        super(parent);
        this.helper = parent.helper;
        this.spliterator = spliterator;
        this.targetSize = parent.targetSize;
        this.completionMap = parent.completionMap;
        this.action = parent.action;
        this.leftPredecessor = leftPredecessor;
    }

    protected ForEachOps$ForEachOrderedTask(Node$_CC helper, Spliterator spliterator, Sink action) {
        super(null);
        this.helper = helper;
        this.spliterator = spliterator;
        this.targetSize = AbstractTask.suggestTargetSize(spliterator.estimateSize());
        // Sized to at least 16 entries or twice the leaf target, whichever is larger, with load
        // factor 1.
        this.completionMap = new ConcurrentHashMap(Math.max(16, AbstractTask.getLeafTarget() << 1), 1);
        this.action = action;
        this.leftPredecessor = null;
    }

    @Override // java.util.concurrent.CountedCompleter, java.util.concurrent.ForkJoinTask
    public final void compute() {
        Spliterator spliterator = this.spliterator;
        long targetSize = this.targetSize;
        // alternates which half is forked and which is processed further by this thread
        boolean forkRight = false;
        ForEachOps$ForEachOrderedTask task = this;
        // Splits until the piece is no larger than targetSize or trySplit refuses; the loop keeps
        // working on one half and forks the other.
        while (spliterator.estimateSize() > targetSize) {
            Spliterator leftSplit = spliterator.trySplit();
            if (leftSplit == null) {
                break;
            }
            ForEachOps$ForEachOrderedTask leftChild = new ForEachOps$ForEachOrderedTask(task, leftSplit, task.leftPredecessor);
            ForEachOps$ForEachOrderedTask rightChild = new ForEachOps$ForEachOrderedTask(task, spliterator, leftChild);
            // task needs one signal from its two children: under CountedCompleter the first child
            // to finish drops the count to zero, and the second completes task. rightChild gets a
            // pending count so it cannot complete until leftChild releases it through
            // completionMap.
            task.addToPendingCount(1);
            rightChild.addToPendingCount(1);
            task.completionMap.put(leftChild, rightChild);
            // If task was waiting on a predecessor, that predecessor must now release leftChild
            // instead. The replace succeeds only while the predecessor has not yet finished, which
            // moves the wait from task to leftChild; otherwise leftChild's extra count is undone.
            if (task.leftPredecessor != null) {
                leftChild.addToPendingCount(1);
                if (task.completionMap.replace(task.leftPredecessor, task, leftChild)) {
                    task.addToPendingCount(-1);
                } else {
                    leftChild.addToPendingCount(-1);
                }
            }
            ForEachOps$ForEachOrderedTask taskToFork;
            // With forkRight set, the loop continues on the prefix and forks the suffix task;
            // otherwise it continues on the suffix, which is the spliterator object that trySplit
            // left behind.
            if (forkRight) {
                spliterator = leftSplit;
                task = leftChild;
                taskToFork = rightChild;
            } else {
                task = rightChild;
                taskToFork = leftChild;
            }
            forkRight = !forkRight;
            taskToFork.fork();
        }
        // A leaf still waiting on a predecessor cannot emit yet, so it drains into a node now. A
        // leaf with no pending count keeps its spliterator for onCompletion to feed the action
        // directly.
        if (task.getPendingCount() > 0) {
            Nodes$$ExternalSyntheticLambda0 generator = new Nodes$$ExternalSyntheticLambda0(16);
            Node$_CC helper = task.helper;
            Node$Builder builder = helper.makeNodeBuilder(helper.exactOutputSizeIfKnown(spliterator), generator);
            task.helper.wrapAndCopyInto(spliterator, builder);
            task.node = builder.build_2();
            task.spliterator = null;
        }
        // Decrements the pending count or, when it is already zero, runs onCompletion and moves on
        // to the parent.
        task.tryComplete();
    }

    @Override // java.util.concurrent.CountedCompleter, java.util.concurrent.ForkJoinTask
    public final void onCompletion(CountedCompleter countedCompleter) {
        // Emits this task's elements: a buffered node if there is one, otherwise the remaining
        // spliterator; clearing each field drops the reference to consumed data.
        Node node = this.node;
        if (node != null) {
            node.forEach(this.action);
            this.node = null;
        } else {
            Spliterator spliterator = this.spliterator;
            if (spliterator != null) {
                this.helper.wrapAndCopyInto(spliterator, this.action);
                this.spliterator = null;
            }
        }
        // Removing the entry fetches the task that waited on this one, and tryComplete then lowers
        // that task's pending count.
        ForEachOps$ForEachOrderedTask successor = (ForEachOps$ForEachOrderedTask) this.completionMap.remove(this);
        if (successor != null) {
            successor.tryComplete();
        }
    }
}
