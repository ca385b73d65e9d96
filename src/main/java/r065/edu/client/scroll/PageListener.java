/*
 * Callback through which ImageScrollView reports each newly selected page.
 */
package r065.edu.client.scroll;

interface PageListener {
    void onPageSelected(int newPosition);
}
