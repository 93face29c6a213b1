/*
 * Implements the distinct stage for reference streams, choosing a strategy from what the upstream
 * flags already promise. Sequential runs go through opWrapSink, which inserts a filtering sink,
 * while parallel runs use opEvaluateParallel for an eager result or opEvaluateParallelLazy for a
 * spliterator. Each path first passes the upstream through unchanged when it is already known to
 * be distinct. It then falls back to a whole-input reduction when encounter order must be kept,
 * and otherwise to a concurrent de-duplication that ignores order.
 */
package j$.util.stream;

import j$.util.Objects;
import j$.util.Spliterator;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntFunction;

final class DistinctOps$1 extends ReferencePipeline$StatefulOp {
    DistinctOps$1(AbstractPipeline abstractPipeline, int i) {
        super(abstractPipeline, i);
    }

    /**
     * Runs a parallel reduction over the upstream with the three functions built here and wraps
     * the resulting collection in a node. Both parallel paths use it for ordered input, so every
     * element is materialised before anything is returned.
     */
    static Nodes$CollectionNode reduce(AbstractPipeline abstractPipeline, Spliterator spliterator) {
        SliceOps$2$$ExternalSyntheticLambda0 supplier = new SliceOps$2$$ExternalSyntheticLambda0(15);
        SliceOps$2$$ExternalSyntheticLambda0 binaryOperator = new SliceOps$2$$ExternalSyntheticLambda0(16);
        SliceOps$2$$ExternalSyntheticLambda0 biConsumer = new SliceOps$2$$ExternalSyntheticLambda0(17);
        Objects.requireNonNull(supplier);
        Objects.requireNonNull(binaryOperator);
        Objects.requireNonNull(biConsumer);
        Collection collection = (Collection) new ReduceOps$1(StreamShape.REFERENCE, biConsumer, binaryOperator, supplier, 3).evaluateParallel(abstractPipeline, spliterator);
        return new Nodes$CollectionNode(collection);
    }

    @Override // j$.util.stream.AbstractPipeline
    final Node opEvaluateParallel(Spliterator spliterator, AbstractPipeline abstractPipeline, IntFunction intFunction) {
        if (StreamOpFlag.DISTINCT.isKnown(abstractPipeline.getStreamAndOpFlags())) {
            return abstractPipeline.evaluate(spliterator, false, intFunction);
        }
        if (StreamOpFlag.ORDERED.isKnown(abstractPipeline.getStreamAndOpFlags())) {
            return reduce(abstractPipeline, spliterator);
        }
        // Unordered case: worker threads feed every element into one concurrent map, and the flag
        // records whether a null element arrived, since the map's keys cannot include null.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        MatchOps$$ExternalSyntheticLambda0 collector = new MatchOps$$ExternalSyntheticLambda0(1, atomicBoolean, concurrentHashMap);
        Objects.requireNonNull(collector);
        new ForEachOps$ForEachOp$OfRef(collector, false).evaluateParallel_2(abstractPipeline, spliterator);
        Set keySet = concurrentHashMap.keySet();
        // When a null was seen, the keys are copied into a HashSet so that null can sit alongside
        // them.
        if (atomicBoolean.get()) {
            HashSet hashSet = new HashSet(keySet);
            hashSet.add(null);
            keySet = hashSet;
        }
        return new Nodes$CollectionNode(keySet);
    }

    @Override // j$.util.stream.AbstractPipeline
    final Spliterator opEvaluateParallelLazy(AbstractPipeline abstractPipeline, Spliterator spliterator) {
        if (StreamOpFlag.DISTINCT.isKnown(abstractPipeline.getStreamAndOpFlags())) {
            return abstractPipeline.wrapSpliterator(spliterator);
        }
        if (StreamOpFlag.ORDERED.isKnown(abstractPipeline.getStreamAndOpFlags())) {
            // Ordered input is not de-duplicated lazily here, so the whole result is built first
            // and its spliterator is returned.
            return reduce(abstractPipeline, spliterator).spliterator_2();
        }
        return new StreamSpliterators$DistinctSpliterator(abstractPipeline.wrapSpliterator(spliterator));
    }

    @Override // j$.util.stream.AbstractPipeline
    final Sink opWrapSink(int i, Sink sink) {
        Objects.requireNonNull(sink);
        // i is the combined upstream flag set; when it already guarantees distinct elements, the
        // downstream sink receives them unchanged.
        if (StreamOpFlag.DISTINCT.isKnown(i)) {
            return sink;
        }
        if (StreamOpFlag.SORTED.isKnown(i)) {
            return new DistinctOps$1$1(this, sink);
        }
        return new DistinctOps$1$2(sink);
    }
}
