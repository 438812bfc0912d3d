/*
 * Builds a javascript: URL that listens for clicks on a video page's fullscreen button, picking
 * the button's class name from substrings of the page URL.
 */
package gjhl.com.horn.view;

public class BrowserJsInject {

    /**
     * Adds a click handler to the first element with the matched class; the handler calls
     * local_obj.playing() and returns false. With no match, the result is the bare "javascript:"
     * prefix.
     */
    public static String fullScreenByJs(String url){
        String injectStr = null;
         if ((injectStr = referParser(url)) != null){
            return "javascript:document.getElementsByClassName('"+ referParser(url) +"')[0].addEventListener('click',function(){local_obj.playing();return false;});";
        }else{
            return "javascript:";
        }
    }

    /**
     * Checks the four substrings in the order listed, so the first one found wins, and returns
     * null when none is found.
     */
    public static String referParser(String referer){
        if (referer.contains("letv")){
            return "hv_ico_screen";
        }else if (referer.contains("youku")){
            return "x-zoomin";
        }else if (referer.contains("bilibili")){
            return "icon-widescreen";
        }else if (referer.contains("qq")){
            return "tvp_fullscreen_button";
        }
        return null;
    }
}
