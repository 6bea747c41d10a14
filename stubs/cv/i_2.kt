// Stand-in: the name under which the code uses greenrobot EventBus's @Subscribe.
package cv

typealias i_2 = org.greenrobot.eventbus.Subscribe
