/* Stand-in for RPageStatusController's IRPageStatusController, which is not served: what a page
 * status listener is given to switch the page. Status codes: 100 loading, 101 empty, 102 content,
 * 103 no network, 104 error. */
package com.renj.pagestatuscontroller;

public interface IRPageStatusController {
    void changePageStatus(int pageStatus);
}
