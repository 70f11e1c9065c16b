/*
 * Declares the client contract for the app's main backend. It covers payment orders and their
 * status, user info and login, feedback, ringtones, discovery content and follows, home videos
 * with likes and favorites, image upload, wallpapers with their collections and download logs,
 * behaviour and report logs, and product listing. Each method is a Retrofit call. Its relative
 * path is resolved against the base URL of the Retrofit instance that builds the interface, and
 * its reply is parsed into an HttpResult around the bean named in its return type. Lists are paged
 * either by page number plus size or by a nextId cursor plus size, depending on the endpoint.
 */
package app.net.api;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.VideoBean;
import com.quateno.bean.VideoData;
import com.quateno.bean.find.BN_Operate;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.bean.find.hm.HM_Follow;
import com.quateno.bean.home.BN_VideoBg;
import com.quateno.bean.my.BN_Person;
import com.quateno.bean.my.hm.HM_Feedback;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.bean.my.hm.HM_UserLog;
import com.quateno.bean.op.BN_BannerArrayVo;
import com.quateno.bean.pay.BN_BuyItem;
import com.quateno.bean.pay.BN_OrderStatus;
import com.quateno.bean.pay.BN_PayInfo;
import com.quateno.bean.pay.hm.HM_PrePay;
import com.quateno.bean.pay.hm.HM_WxInfo;
import com.quateno.bean.ring.BN_RingBody;
import com.quateno.bean.ring.BN_RingCataorgyBody;
import com.quateno.bean.ring.HM_RingId;
import com.quateno.bean.url.BN_Url;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.bean.wallpager.BN_WallpagerCatelogAllBody;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.bean.wallpager.hm.HM_SaveCatelog;
import com.quateno.bean.wallpager.hm.HM_SaveEvent;
import com.quateno.bean.wallpager.hm.HM_Wallpager_Id;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every method returns an RxJava Observable, so with Retrofit's RxJava adapter no request goes out
 * until something subscribes, and each subscription issues its own request. Most paths share one
 * prefix. op/index/banner and upload/image do not, so they resolve directly below the base URL.
 * Parameters typed as primitive int or boolean can never be null, so they are always sent, even
 * when the caller passes 0 or false.
 */
public interface MainApi {

    //发起预支付
    @POST("dzldx/api/order/prePayOrder")
    Observable<HttpResult<BN_PayInfo>> prePayOrder(@Body HM_PrePay prePay);

    //查询支付状态
    @GET("dzldx/api/order/getOrderStatus")
    Observable<HttpResult<BN_OrderStatus>> getOrderStatus(@Query("orderNo") String orderNo);

    //用户信息
    @GET("dzldx/api/login/v2/getUserInfo")
    Observable<HttpResult<BN_Person>> getUserInfo();

    //提交用户信息
    @POST("dzldx/api/login/v2/loginByWx")
    Observable<HttpResult<BN_Person>> loginByWx(@Body HM_WxInfo wxInfo);

    //意见建议
    @POST("dzldx/api/common/suggestion")
    Observable<HttpResult<BN_BaseObj>> suggestion(@Body HM_Feedback feedback);

    //用户反馈
    @POST("dzldx/api/userRawFeedback/save")
    Observable<HttpResult<BN_BaseObj>> saveUserRawFeedback(@Body HM_Feedback feedback);

    //铃声分类
    @GET("dzldx/api/ring/listCategories")
    Observable<HttpResult<BN_RingCataorgyBody>> listRingCategory(@Query("page") int pageNo,@Query("size") int size);

    //铃声列表
    @GET("dzldx/api/ring/listRings")
    Observable<HttpResult<BN_RingBody>> listAllRing(@Query("categoryId") String categoryId,@Query("shuffle") boolean shuffle,@Query("page") int pageNo,@Query("size") int size);

    //铃声我的收藏
    @GET("dzldx/api/ring/listCollections")
    Observable<HttpResult<BN_RingBody>> listRingCollectionList(@Query("nextId") String nextId, @Query("size") int size);
    //设置铃声收藏
    @POST("dzldx/api/ring/collection")
    Observable<HttpResult<BN_BaseObj>> ringCollection(@Body HM_RingId hmRingId);
    //取消铃声收藏
    @POST("dzldx/api/ring/cancelCollection")
    Observable<HttpResult<BN_BaseObj>> ringCollectionCancel(@Body HM_RingId hmRingId);

    /***********************************************引导页********************************************************/
    //引导页开始
    @GET("op/index/banner")
    Observable<HttpResult<BN_BannerArrayVo>> op_getBanner();
    /***********************************************引导页********************************************************/

    /***********************************************发现********************************************************/
    //发现数据
    @GET("dzldx/api/operate/getOperate")
    Observable<HttpResult<List<BN_Operate>>> operate_getOperate();
    //收藏数量-----
    @GET("dzldx/api/common/countCollection")
    Observable<HttpResult<Integer>> countCollection();
    //我的关注列表
    @GET("dzldx/api/user/getFollowList")
    Observable<HttpResult<List<ContentElementResponseListBean>>> getFollowList();
    //我的关注-------
    @GET("dzldx/api/user/getFollowNumber")
    Observable<HttpResult<Integer>> getFollowNumber();
    //取消关注
    @POST("dzldx/api/user/unfollowContentElement")
    Observable<HttpResult<BN_BaseObj>> userUnfollowContentElement(@Body HM_Follow hmFollow);
    //关注接口
    @POST("dzldx/api/user/followContentElement")
    Observable<HttpResult<BN_BaseObj>> userFollowContentElement(@Body HM_Follow hmFollow);
    //关注接口,返回是否关注
    @GET("dzldx/api/subject/isFollow")
    Observable<HttpResult<Boolean>> isFollow(@Query("contentCode") String contentCode);
    /***********************************************发现********************************************************/

    /***********************************************主界面********************************************************/
    //分类列表
    @GET("dzldx/api/home/category")
    Observable<HttpResult<List<TagValueItem>>> listCategory();
    //今日热门列表最新列表----
    @GET("dzldx/api/home/hotV2")
    Observable<HttpResult<VideoData>> listHomeHotRed(@Query("page") int page, @Query("size") int size);
    //首页点赞状态
    @GET("dzldx/api/home/like/status")
    Observable<HttpResult<Map<String, String>>> getLikeStatues(@Query("id") String id);
    //首页点赞x
    @POST("dzldx/api/home/like")
    Observable<HttpResult<Boolean>> setLike(@Body Map<String,String> map);
    //首页收藏x
    @POST("dzldx/api/home/favorite")
    Observable<HttpResult<Boolean>> setFavorite(@Body Map<String,String> map);
    //首页收藏列表
    @GET("dzldx/api/home/user/video/collection")
    Observable<HttpResult<VideoData>> listCollectionVideo(@Query("nextId") String nextId, @Query("size") int size);
    //首页搜索----
    @GET("dzldx/api/video/searchVideo")
    Observable<HttpResult<VideoData>> searchVideo(@Query("keyword") String keyword,@Query("page") int page);
    //上传图片
    @Multipart
    @POST("upload/image")
    Observable<HttpResult<BN_Url>> postFileMethod(
            @Part("bizType") RequestBody description,
            @Part MultipartBody.Part file);
    /*
     * 壁纸
     * */

    //壁纸分类列表
    @GET("dzldx/api/wallPaper/listWallPaperCategories")
    Observable<HttpResult<List<BN_Wallpager_Category>>> listWallpaperCategories(@Query("type") String type);

    //静态 列表
    @GET("dzldx/api/wallPaper/listStaticCategory")
    Observable<HttpResult<List<BN_Wallpager_Category>>> listStaticCategory();
    //动态 列表
    @GET("dzldx/api/wallPaper/listDynamicCategory")
    Observable<HttpResult<List<BN_Wallpager_Category>>> listDynamicCategory();
    //保存列表
    @POST("dzldx/api/userWallPaperCategory/saveUserDynamicWallPaperCategory")
    Observable<HttpResult<BN_BaseObj>> saveUserDynamicWallPaperCategory(@Body List<HM_SaveCatelog> list);
    //用户自定义壁纸分类
    @GET("dzldx/api/wallPaper/listCustomerWallPaperCategories")
    Observable<HttpResult<BN_WallpagerCatelogAllBody>> listCustomerWallPaperCategory();
    //我的收藏
    @GET("dzldx/api/wallPaper/pageCollectWallPaper")
    Observable<HttpResult<BN_WallpagerBody>> wallPapercollectionlist(@Query("page") int pageNo,@Query("size") int size);
    //我的收藏 按类别
    @GET("dzldx/api/wallPaper/pageCollectWallPaperByCategory")
    Observable<HttpResult<BN_WallpagerBody>> wallPapercollectionlistByCategroy(@Query("category") String category, @Query("page") int page, @Query("size") int size);

    @GET("dzldx/api/video/listVideoByCodes")
    Observable<HttpResult<Map<String, VideoData>>> listVideoByCodes(@Query("codes") List<String> codes, @Query("page") int pageNo, @Query("size") int pageSize);

    //获取限制 视频
    @GET("dzldx/api/config/getLimitVideoInfo")
    Observable<HttpResult<List<BN_VideoBg>>> getLimitVideo();

    /**
     * Loads configuration as a flat map of string keys to string values. Callers look entries up
     * by key and must parse any non-string setting themselves. It is a different endpoint from
     * sys/appConfig in SystemApi, which returns a typed bean.
     */
    @GET("dzldx/api/config/loadAppConfigV2")
    Observable<HttpResult<Map<String,String>>> loadAppConfigV2();

    //推荐视频
    @GET("dzldx/api/video/getUserRecommendVideo")
    Observable<HttpResult<VideoBean>> getUserRecommendVideo();
    //最新和热门
    @GET("dzldx/api/video/rank/listRank")
    Observable<HttpResult<VideoData>> videoListRank(@Query("code") String code,@Query("rang") String rang ,@Query("page") int page,@Query("size") int size);
    //分类壁纸接口
    @GET("dzldx/api/wallPaper/pageWallPaperByRules")
    Observable<HttpResult<List<BN_Wallpager>>> pageWallPaperByRules(@Query("page") int pageNo,@Query("size") int pageSize);

    /**
     * Unlike the other paged calls, this one sends a page number but no size, so the page length
     * is whatever the server chooses. pageWallPaperByRules above and wallpageWallPaperByRules
     * below hit the same path. The first sends only page and size and parses the data as a List of
     * BN_Wallpager. The second adds categoryValue and parses it as BN_WallpagerBody.
     */
    @GET("dzldx/api/home/video/listByCategory")
    Observable<HttpResult<VideoData>> videoListByCategory(@Query("page") int pageNo,@Query("category") String category);


    //壁纸分类
    @GET("dzldx/api/wallPaper/pageWallPaperByRules")
    Observable<HttpResult<BN_WallpagerBody>> wallpageWallPaperByRules(@Query("categoryValue") String categoryValue,@Query("page") int pageNo,@Query("size") int pageSize);

    /**
     * 收藏
     */
    @POST("dzldx/api/wallPaper/collect")
    Observable<HttpResult<BN_BaseObj>> wallPaperCollection(@Body HM_Wallpager_Id id);

    /**
     * 取消收藏
     */
    @POST("dzldx/api/wallPaper/removeCollect")
    Observable<HttpResult<BN_BaseObj>> wallPaperRemoveCollect(@Body HM_Wallpager_Id id);

    /***********************************************主界面********************************************************/

    //壁纸下载接口
    @POST("dzldx/api/userWallPaperCategory/download/addLog")
    Observable<HttpResult<BN_BaseObj>> wallPaperDownloadAddLog(@Body HM_Wallpager_Id id);
    //壁纸下载log
    @GET("dzldx/api/userWallPaperCategory/download/pageLog")
    Observable<HttpResult<BN_WallpagerBody>> wallPaperDownloadPageLog(@Query("category") String category,@Query("page") int pageNo,@Query("size") int size);

    //用户行为日志上传
    @POST("dzldx/api/log/addUserContentLogV2")
    Observable<HttpResult<BN_BaseObj>> addUserContentLog(@Body HM_UserLog hmUserLog);

    //锁屏点⏳图片log上报接口
    @POST("dzldx/api/log/saveImageEventLog")
    Observable<HttpResult<BN_BaseObj>> saveImageEventLog(@Body HM_SaveEvent hmSaveEvent);

    //用户举报接口
    @POST("dzldx/api/report/report")
    Observable<HttpResult<BN_BaseObj>> report(@Body HM_ReportLog reportLog);

    /*
    产品列表接口

     */
    @GET("dzldx/api/product/listProduct")
    Observable<HttpResult<List<BN_BuyItem>>> listProduct(@Query("position") String position);
    /**
     * 1：登录,2:退出
     */
    @POST("dzldx/api/login/v2/login")
    Observable<HttpResult<BN_Person>> login();

    /**
     * Like login, logout posts with no body, query or part, so the request is the path alone plus
     * whatever the client itself attaches. Both parse the reply as BN_Person.
     */
    @POST("dzldx/api/login/v2/logout")
    Observable<HttpResult<BN_Person>> logout();


}
