/*
 * Holds the HTTP endpoint addresses the app calls, as public static strings built once when the
 * class initializes. Three base addresses come from JVM system properties, each with a built-in
 * default, and every other field is one of two bases, config or oto, with a relative path
 * appended. Java runs static initializers top to bottom, so the base fields must stay above the
 * fields that use them, and any property override must be set before the class is first touched.
 * The fields are not final, so other code can reassign them, but reassigning a base later does not
 * rebuild the addresses already derived from it.
 */
package com.example.q1.mygs.BaseUrl;

/**
 * Only public static String fields are declared, so callers read an address directly, for example
 * BaseUrl.index, with no instance. Each value is worked out once, during class initialization,
 * from whatever system properties exist at that moment. A property set with System.setProperty
 * after the first access to any field here has no effect until the JVM restarts. Changing an
 * address at run time means assigning the field itself, and that only affects later readers.
 */
public class BaseUrl {

        /**
         * Reads the property mygs.img, falling back to the given default when the property is
         * absent. Unlike the other two bases, this default has no trailing slash. No field in this
         * class appends a path to img, so any caller that joins img with a relative path must
         * supply the separator itself.
         */
        public static  String img=System.getProperty("mygs.img","https://static.example");
        //o2o服务地址
        public static String oto=System.getProperty("mygs.oto","https://o2o.example/");

        public static String config = System.getProperty("mygs.config","https://appserver.example/");
        public  static  String register=config+"catalog/category/index";
        public  static  String menu=config+"general/base/menu";
        //登录接口发送验证码
        public  static String logs=config+"seller/login/sms";
        //商品查询接口
        public  static  String barcode=config+"seller/product/barcode";
        //首页接口
        public static  String index=config+"cms/home/index";
        //商品统一地址
        public static  String mgds=config+"mall/goods";
        //添加到购物车中
        public static  String mcd=config+"mall/cart/add";
        //重置密码
        public static  String subpsd=config+"customer/forgot/submitresetpassword";
        //发送验证码登录
        public static  String lgsms=config+"customer/login/sms";
        //账号密码登录
        public  static  String claccount=config+"customer/login/account";
        //第三方登录接口
        public  static  String oauth=config+"customer/login/oauth";
        //账号密码注册
        public static  String craccount=config+"customer/register/account";
        //短信注册
        public static  String crindex=config+"customer/register/index";
        //发送短信
        public   static String cssend =config+"customer/sms/send";
        //我的页面
        public   static String my =config+"my/index";
        //二手房接口
        public   static String house =config+"fang/linkmenu/second-house";
        //二手房添加接口
        public   static String hadd =config+"my/second-house/add";
        //租房接口
        public   static String frental =config+"fang/linkmenu/rental";
        //租房添加接口
        public   static String fradd =config+"my/rental/add";
        //招聘添加接口
        public static String jad=config+"my/job/add";
        //我的招聘列表
        public static String myjob=config+"my/job";
        //我的服务
        public static String mser=config+"my/service";
        //我的租房
        public static String myrental=config+"my/rental";
        //我的二手房
        public static  String myhous=config+"my/second-house";
        //车辆识别
        public static String ocr=config+"car/vehicle/ocr";
        /**
         * Appends car/vehicle/vin to config, beside the car/vehicle/ocr address declared just
         * above it. Both are fixed strings; anything a request needs beyond the path has to be
         * added by the caller.
         */
        public static String vin=config+"car/vehicle/vin";
        //添加收货地址
        public static String msave=config+"mall/my_address/add";
        //收货地址列表
        public static String myindex=config+"mall/my_address/index";
        /**
         * The address fields from here through mremove, together with msave and myindex above
         * them, all sit under config plus mall/my_address. Each one differs only in its final
         * segment: add, index, set-default, edit or delete. This one ends in set-default.
         */
        public static String mds=config+"mall/my_address/set-default";
        public static String myedit=config+"mall/my_address/edit";
        /**
         * Ends in mall/my_address/delete. It is a separate field from every other delete or del
         * address here, each of which belongs to a different resource path.
         */
        public static String mremove=config+"mall/my_address/delete";
        //搜索接口
        public static String sindex=config+"catalogsearch/index/index";
        //添加车辆
        public static String mycar=config+"my/car/add";
        //我的车辆列表
        public static String calist=config+"my/car/index";
        //删除二手房
        public static String sremove=config+"my/second-house/status";
        //删除租房
        public static String remove=config+"my/rental/status";
        //删除招聘
        public static String jobmove=config+"my/job/status";
        //按照状态划分车辆
        public static String carsta=config+"my/car/status";
        //二手房编辑
        public static String msedt=config+"my/second-house/save";
        //编辑租房
        public static String reedt=config+"my/rental/save";
        //编辑招聘
        public static String jobet=config+"my/job/save";
        //编辑二手车
        public static String caret=config+"my/car/save";
        //删除二手房
        public static String msedl=config+"my/second-house/del";
        //删除租房
        public static String reedl=config+"my/rental/del";
        //删除招聘
        public static String jobde=config+"my/job/del";
        //删除二手车
        public static String carde=config+"my/car/del";
        //删除、修改二手房上的图片
        public static String mseimg=config+"my/second-house/del-img";
        //删除、修改租房上的图片
        public static String reeimg=config+"my/rental/del-img";
        //删除、修改二手车上的图片
        public static String carimg=config+"my/car/del-img";
        //修改头像
        public static String myav=config+"my/profile/avatar";
        //修改昵称
        public static String mpn=config+"my/profile/nickname";
        //修改个人信息
        public static String mpf=config+"my/user/profile";
        //投诉举报原因查询
        public static String mare=config+"cms/complaint/reason";
        //发布投诉举报信息
        public static String cms=config+"cms/complaint/save";
        //投诉举报页面
        public static String cmsint=config+"cms/home/init";
        //购物车
        public static String mindex=config+"mall/cart/index";
        //商城确认订单点击提交订单接口
        public static String mon=config+"mall/order/normal";
        //商城确认订单接口
        public static String mapy=config+"mall/cashier/pay";
        //确认支付接口
        public static String mcp=config+"mall/cashier/pay";
        //加入收藏
        public static String mfd=config+"mall/my_favorite/add";
        //我的足迹
        public static String mfk=config+"mall/my_footmark";
        //取消收藏
        public static String mfde=config+"mall/my_favorite/delete";
        //意见反馈提交
        public static String cfs=config+"cms/feedback/save";
        //我的订单列表
        public static String mbd=config+"mall/buyer_order";
        //我的收藏列表
        public static String mfa=config+"mall/my_favorite";
        //优惠劵列表
        public static String mup=config+"mall/my_coupon";
        //退款退货列表
        public static String mrdx=config+"mall/refund/index";
        //订单详情
        public static String mbv=config+"mall/buyer_order/view";
        //取消退款申请
        public static String mfc=config+"mall/refund/cancel";
        //评价接口
        public static String boe=config+"mall/buyer_order/evaluate";
        //退款受理详情处理接口
        public static String mrt=config+"mall/refund/intervene";
        //取消订单
        public static String mbc=config+"mall/buyer_order/cancel";
        //限时购提醒
        public static String mlr=config+"mall/limitbuy/remind";
        //提醒发货
        public static String mbr=config+"mall/buyer_order/remind";
        //退款退货查询接口
        public static String mrv=config+"mall/refund/view";
        //查询物流
        public static String me=config+"mall/express";
        //确认收货
        public static String boc=config+"mall/buyer_order/confirm";
        //发票查询列表
        public static String myc=config+"mall/my_invoice";
        //开发票
        public static String myd=config+"mall/my_invoice/add";
        //申请退款
        public static String rad=config+"mall/refund/add";
        //申请退款退货
        public static String mra=config+"mall/refund/add";
        //取消订单
        public static String mbcn=config+"mall/buyer_order/cancel";
        //代付按钮
        public static String mpy=config+"mall/pay/peerpay";
        //申请无忧购协议
        public static String maa=config+"mall/apply/agreement";
        //确认添加无忧购记录
        public static String maf=config+"mall/apply/fill";
        //核实无忧购保修
        public static String mav=config+"mall/apply/verify";
        //车辆理赔购买
        public static String cvc=config+"car/vehicle/claim-buy";
        //车辆理赔结果
        public static String cvcr=config+"car/vehicle/claim-result";
        //我的车辆联系方式展示
        public static String mcs=config+"my/car/show-contact";
        //我的车辆展示页面购买车辆联系方式
        public static String mbyc=config+"my/car/buy-contact";
        //实名认证
        public static String mur=config+"my/user/real-name";
        //我的招聘页面点击查看招聘详情
        public static String mjv=config+"job/job/view";
        //二手房查询页面
        public static String fsv=config+"fang/second-house/view";
        //租房查询页面
        public static String frv=config+"fang/rental/view";
        //搜索提示
        public static String csg=config+"catalogsearch/suggest";
        //二手车详情
        public static String cev=config+"car/ershouche/view";
        //商城搜索
        public static String ms=config+"mall/search";
        //我的先行赔付
        public static String mco=config+"my/cms_order";
        //移动商店聊天页面
        public static String cmu=config+"cms/im/user";
        //添加移动商店
        public static String nmad=config+"my/store/add";
        //修改移动商店
        public static String nmts=config+"my/store/save";
        //电商删除
        public static String nmde=config+"my/store/del";
        //电商改变上下架状态
        public static String mste=config+"my/store/status";
        //移动商店页面
        public static String csv=config+"cms/store/view";
        //上传图片
        public static String caw=config+"cms/assets/webuploader";
        public static String msf=oto+"mobile/shop/info";
        //蓝牙扫描添加小票机
        public static String ashn=oto+"api/shopprinter/scan";
        //商品搜索接口
        public static String mbs=oto+"mobile/items/search";
        //电商添加购物车
        public static String mca=oto+"mobile/cart/add";
        //电商购物车
        public static String mcn=oto+"mobile/cart/index";
        //商家订单列表
        public static String aod=oto+"api/order/index";
        //下单
        public static String moa=oto+"mobile/order/add";
        //商家电商商品分类
        public static String atn=oto+"api/itemscate/index";
        //商家添加分类
        public static String apd=oto+"api/itemscate/add";
        //点击删除按钮
        public static String asd=oto+"api/itemscate/del";
        //点击编辑按钮
        public static String ate=oto+"api/itemscate/edit";
        //添加商家商品
        public static String atd=oto+"api/items/add";
        //点击编辑按钮
        public static String tge=oto+"api/items/edit";
        //清空购物车
        public static String mad=oto+"mobile/cart/destroy";
        //领取优惠券
        public static String mcus=oto+"mobile/customercoupon/add";
        //优惠券页面
        public static String mut=oto+"mobile/customercoupon/index";
        //商品详情
        public static String gte=oto+"api/items/detail";
        //电商评价页面
        public static String msd=oto+"mobile/shopcomment/index";
        //商品上下架
        public static String ash=oto+"api/items/shelves";
        //点击删除按钮
        public static String det=oto+"api/items/del";
        //商店详情
        public static String mde=oto+"mobile/shop/detail";
        //添加到商品库
        public static String pga=oto+"api/goodslibrary/add";
        //商家店铺信息
        public static String psd=oto+"api/shop/index";
        //商店营业执照
        public static String msl=oto+"mobile/shop/license";
        //商家优惠券列表
        public static String spn=oto+"api/shopcoupon/index";
        //添加优惠券
        public static String adq=oto+"api/shopcoupon/add";
        //举报类型
        public static String mst=oto+"mobile/shopreport/type";
        //设置优惠券的停用
        public static String spd=oto+"api/shopcoupon/invalid";
        //点击删除按钮
        public static String pde=oto+"api/shopcoupon/del";
        //点击编辑按钮
        public static String pse=oto+"api/shopcoupon/edit";
        //点击投诉
        public static String msa=oto+"mobile/shopreport/add";
        //查询商店基本信息页面
        public static String asde=oto+"api/shopinfo/index";
        //商家配置接口显示门头照片
        public static String asp=oto+"api/shop/doorphoto";
        //点击营业时间
        public static String asb=oto+"api/shopinfo/businesshours";
        //上传文件
        public static String mcu=oto+"mobile/common/upload";
        //配送是否在线
        public static  String spo=oto+"api/shop/online";
        //自动接单是否开启
        public static String asu=oto+"api/shopinfo/autoreceipt";
        //电商配送地址指定
        public static String mcdr=oto+"mobile/swdaddress/index";
        //配送起送价
        public static String ass=oto+"api/shopinfo/startprice";
        //电商配送范围配置
        public static String asdf=oto+"api/shopinfo/distfee";
        //电商配送团队公告
        public static String asn=oto+"api/shop/notice";
        //电商支付方式
        public static String moy=oto+"mobile/order/paytype";
        //电商订单结算
        public static String mos=oto+"mobile/order/settle";
        //电商订单支付
        public static String mop=oto+"mobile/order/pay";
        //电商订单列表页面
        public static String mod=oto+"mobile/order/index";
        //商家订单列表
        public static String dlst=oto+"api/order/index";
        //商家订单详情
        public static String odte=oto+"api/order/detail";
        //取消订单
        public static String moc=oto+"mobile/order/cancel";
        //根据订单编号查询订单详情
        public static String mdte=oto+"mobile/order/detail";
        //电商订单退款
        public static String mor=oto+"mobile/order/returnx";
        //电商订单评价
        public static String mpa=oto+"mobile/shopcomment/add";
        //订单状态
        public static String mosd=oto+"mobile/orderstate/index";
        //我的红包
        public static String mcpk=oto+"mobile/customerredpack/index";
        //红包列表
        public static String mrpk=oto+"mobile/redpack/index";
        //收藏商店
        public static String mcf=oto+"mobile/customerfavorites/add";
        //删除购物车商品
        public static String mcde=oto+"mobile/cart/del";
        //订单配送位置
        public static String msop=oto+"mobile/order/position";
        //商家入驻信息
        public static String msfo=oto+"mobile/shopsettled/info";
        //商店分类
        public static String msc=oto+"mobile/shop/cate";
        //商家入驻申请
        public static String msad=oto+"mobile/shopsettled/add";
        //商家接单
        public static String aore=oto+"api/order/receipt";
        //拒绝接单
        public static String pore=oto+"api/order/refuse";
        //商家取消订单
        public static String aoc=oto+"api/order/cancel";
        //电商订单确认就绪
        public static String aor=oto+"api/order/ready";
        //订单完成
        public static String com=oto+"api/order/complete";
        //商家主页小票点进去的页面
        public static String ant=oto+"api/shopprinter/index";
        //点击添加小票按钮
        public static String psad=oto+"api/shopprinter/add";
        //点击小票的删除按钮
        public static String pstd=oto+"api/shopprinter/del";
        //小票机设置
        public static String aset=oto+"api/shopprinter/setmulti";
        //收藏商店的用户列表
        public static String acdx=oto+"api/customerfavorites/index";
        //电商后台分类拖动排序
        public static String ats=oto+"api/itemscate/sort";
        //商品拖动的
        public static String gts=oto+"api/items/sort";
        //商家数据统计接口
        public static String std=oto+"api/statistics/index";
        //商家金额接口
        public static String smd=oto+"api/shopmoney/index";
        //商家到账记录
        public static String amg=oto+"api/shopmoneylog/index";
        //商家银行卡列表
        public static String psb=oto+"api/shopbankcard/index";
        //添加商家银行卡
        public static String adbank=oto+"api/shopbankcard/add";
        //商家编辑银行卡
        public static String etbank=oto+"api/shopbankcard/edit";
        //商家删除银行卡
        public static String debank=oto+"api/shopbankcard/del";
        //商家银行卡是否有效
        public static String bva=oto+"api/shopbankcard/valid";
        //商家提现列表
        public static String saw=oto+"api/shopwithdraw/index";
        //商家提现
        public static String swd=oto+"api/shopwithdraw/add";
        //电商订单配送时间
        public static String mdu=oto+"mobile/order/schedule";
        //电商订单运费
        public static String mbf=oto+"mobile/order/freight";
        //分销方案一说明
        public static String aph=oto+"api/shopinfo/schemedesc1";
        //分销方案一设置
        public static String spf=oto+"api/shopinfo/scheme1";
        //分销方案二说明
        public static String ast=oto+"api/shopinfo/schemedesc2";
        //分销方案二设置
        public static String apt=oto+"api/shopinfo/scheme2";
        //分类问题
        public static String mtp=oto+"mobile/category/problem";
        //名片列表
        public static String mbx=oto+"mobile/businesscard/index";
        //名片添加
        public static String mba=oto+"mobile/businesscard/add";
        //名片批量添加
        public static String ads=oto+"mobile/businesscard/adds";
        //名片修改
        public static String mbe=oto+"mobile/businesscard/edit";
        //名片删除
        public static String mdl=oto+"mobile/businesscard/del";
        //名片批量删除
        public static String mls=oto+"mobile/businesscard/dels";
        //名片识别
        public static String mrn=oto+"mobile/businesscard/discern";
        //名片分享
        public static String mus=oto+"mobile/businesscard/share";
        //招工信息列表
        public static String mjd=oto+"mobile/jobs/index";
        //添加我要招聘信息
        public static String jbad=oto+"mobile/jobs/add";
        //支付招工信息
        public static String mbp=oto+"mobile/jobs/pay";
        //支付轻小票
        public static String mrp=oto+"mobile/receipt/pay";
        //编辑招工信息
        public static String mbt=oto+"mobile/jobs/edit";
        //招工点击查看
        public static String mbdt=oto+"mobile/jobs/detail";
        //轻小票发布信息
        public static String mrad=oto+"mobile/receipt/add";
        //不满意重新招聘
        public static String jra=oto+"mobile/jobs/raise";
        //查看工人详情
        public static String jfd=oto+"mobile/jobs/staffDetail";
        //我已到达接口
        public static String bav=oto+"mobile/jobs/arrive";
        //我已到达接口
        public static String ret=oto+"mobile/receipt/arrive";
        //取消招工信息
        public static String mcle=oto+"mobile/jobs/cancel";
        //取消轻小票
        public static String mrcl=oto+"mobile/receipt/cancel";
        //轻小票列表接口
        public static String mcdx=oto+"mobile/receipt/index";
        //轻小票获取列表信息联系
        public static String mrct=oto+"mobile/receipt/contact";
        //完成招工订单接口
        public static String mcple=oto+"mobile/jobs/complete";
        //轻小票订单申诉接口
        public static String mrpl=oto+"mobile/receipt/appeal";
}
