package com.fenvidor.bus.ksoap.envelop;

/**
 * 该信封里面的数据项是可以并行发送的。请注意：并行发送的数据项与发送数据项所在的线程无关！而是信体系下子辈关系！
 *
 */
public class ParallelEnvelop extends AbstractEnvelop
{

}
