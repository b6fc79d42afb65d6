/*
 * Wraps the app's xUtils database with one method per local operation: browse history, a per-goods
 * cart list (ShoppingCart), a per-spec cart summary (Cart) grouped by shop for display and
 * checkout, a single stored config and user, addresses, and region lookups. Every query goes
 * through the shared DbManager field, and each DbException is caught where it occurs and printed,
 * so callers never see a failure. Failed writes simply do nothing, and reads mostly fall back to
 * an empty object, an empty list, zero or an empty string. Several update methods replace rather
 * than modify: they delete a matching row and then save the new object, so the delete must run
 * before the save.
 */
package com.online.market.db;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.online.market.Master;
import com.online.market.common.entity.Address;
import com.online.market.common.entity.BrowseHistory;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.CartData;
import com.online.market.common.entity.InitConfig;
import com.online.market.common.entity.Region;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.common.entity.User;
import com.online.market.util.NSLog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

public class DBCoreData {

    /**
     * Taken from the Master singleton when an instance is built; every method of this class issues
     * its queries through it.
     */
    public DbManager m_DbManager = Master.getInstance().getDbManager();

    /* ***************************************** 商品集合  ************************************************************* */

    /**
     * 根据id获取商品
     */
    public ShoppingCart getShoppingCartGoodsById(int goodsId) {
        // The empty object is returned only when the query throws; otherwise the result of
        // findFirst replaces it, including a null when no row has this goodsId, which
        // updateShoppingCartGoods tests for.
        ShoppingCart goods = new ShoppingCart();
        try {
            goods = m_DbManager.selector(ShoppingCart.class).where("goodsId", "=", goodsId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goods;
    }

    /**
     * 根据id获取商品
     */
    public BrowseHistory getBrowseHistoryById(int goodsId) {
        BrowseHistory goods = new BrowseHistory();
        try {
            // Matches on the id column, not goodsId; the placeholder object survives only if the
            // query throws.
            goods = m_DbManager.selector(BrowseHistory.class).where("id", "=", goodsId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goods;
    }

    /**
     * 更新商品
     */
    public void updateBrowseHistory(BrowseHistory goods) {
        // Replace-or-insert: an existing row with this id is deleted before the new object is
        // saved, so the table keeps only the latest copy for that id. A thrown lookup leaves gs as
        // a non-null placeholder, which also takes the delete path.
        int goodsId = goods.getGoodsId();
        BrowseHistory gs = getBrowseHistoryById(goodsId);
        if (gs != null) {
            delBrowseHistoryById(goodsId);
            saveBrowseHistory(goods);
        } else {
            saveBrowseHistory(goods);
        }
    }

    /**
     * 根据id删除商品
     */
    public void delBrowseHistoryById(int goodsId) {
        try {
            m_DbManager.delete(BrowseHistory.class, WhereBuilder.b("id", "=", goodsId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加浏览记录
     */
    public void saveBrowseHistory(BrowseHistory goods) {
        try {
            m_DbManager.save(goods);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改所有商品
     */
    public void updateShoppingCartChoose(List<ShoppingCart> goods) {
        // Rewrites the whole ShoppingCart table: every row is removed first, then the given list
        // is saved, so rows absent from the list are dropped.
        delShoppingCart();
        saveShoppingCartAllGoods(goods);
    }

    /**
     * 更改单个商品
     */
    public void updateOneGoodsChoose(int id, boolean choose) {
        try {
            // Sets isChoose on every ShoppingCart row with this goodsId and leaves the other
            // columns as they are.
            m_DbManager.update(ShoppingCart.class, WhereBuilder.b("goodsId", "=", id), new KeyValue("isChoose", choose));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改商品数量
     */
    public void updateGoodsBuyNum(int id, int buyNum) {
        try {
            // Overwrites buyNum with the given value rather than adding to it.
            m_DbManager.update(ShoppingCart.class, WhereBuilder.b("goodsId", "=", id), new KeyValue("buyNum", buyNum));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id删除购物车
     */
    public void delShoppingCartGoodsById(int goodsId) {
        try {
            m_DbManager.delete(ShoppingCart.class, WhereBuilder.b("goodsId", "=", goodsId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除购物车
     */
    public void delShoppingCart() {
        try {
            // With no WhereBuilder, every ShoppingCart row is deleted.
            m_DbManager.delete(ShoppingCart.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加商品
     */
    public void saveShoppingCartGoods(ShoppingCart goods) {
        try {
            m_DbManager.save(goods);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /* ************************************************* 初始化配置数据 ************************************************ */

    /**
     * 保存初始化配置数据
     */
    public void saveInitConfig(InitConfig initConfig) {
        try {
            // Deleting first keeps at most one InitConfig row, so getInitConfig's findFirst reads
            // the one saved last.
            m_DbManager.delete(InitConfig.class);
            m_DbManager.save(initConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取初始化配置数据
     */
    public InitConfig getInitConfig() {
        InitConfig initConfig = new InitConfig();
        try {
            initConfig = m_DbManager.selector(InitConfig.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Never returns null: a missing row and a thrown query both yield a new InitConfig.
        return initConfig != null ? initConfig : new InitConfig();
    }

    /* **************************************** 购物车商品 ************************************************ */

    /**
     * 添加到购物车汇总
     */
    public void saveCartGoods(Cart goodsSpec) {
        try {
            m_DbManager.save(goodsSpec);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出购物车汇总某个商品
     */
    public Cart getCartGoodsBySpec(String spec) {
        Cart goodsSpec = new Cart();
        try {
            // Looks up by spec alone; if several goods share a spec, the first row found is
            // returned.
            goodsSpec = m_DbManager.selector(Cart.class).where("spec", "=", spec).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goodsSpec != null ? goodsSpec : new Cart();
    }

    /**
     * 取出购物车汇总商品
     */
    public List<Cart> getCartGoods() {
        List<Cart> goodsSpec = new ArrayList<>();
        try {
            goodsSpec = m_DbManager.selector(Cart.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goodsSpec != null ? goodsSpec : new ArrayList();
    }

    /**
     * 根据商店取出商品
     */
    public List<Cart> getCartGoodsByShopId(Integer shopId) {
        List<Cart> goodsSpec = new ArrayList<>();
        try {
            goodsSpec = m_DbManager.selector(Cart.class).where("shopId", "=", shopId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goodsSpec != null ? goodsSpec : new ArrayList();
    }

    /**
     * 删除某个商品
     */
    public void delCartGoodsBySpec(Integer goodsId, String spec) {
        try {
            // Both conditions must match, so the same spec under another goodsId is kept.
            m_DbManager.delete(Cart.class, WhereBuilder.b("spec", "=", spec).and("goodsId", "=", goodsId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选中商品数量
     */
    public int getCartGoodsNum() {
        List<Cart> goodsSpec = new ArrayList<>();
        try {
            // Counts chosen rows, not their buyNum; for example, three chosen specs with a
            // quantity of 2 each give 3.
            goodsSpec = m_DbManager.selector(Cart.class).where("isChoose", "=", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goodsSpec == null ? 0 : goodsSpec.size();
    }

    /**
     * 更改单个商品选中状态
     */
    public void updateCartGoodsChoose(int goodsId, boolean choose) {
        try {
            // Cart rows are keyed here by their own id column, unlike the ShoppingCart updates,
            // which match goodsId.
            m_DbManager.update(Cart.class, WhereBuilder.b("id", "=", goodsId), new KeyValue("isChoose", choose));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改单个商品数量和小计
     */
    public void updateCartGoodsBuyNum(int goodsId, Integer buyNum, Double subTotal) {
        try {
            // Both columns are written in one update; the caller computes subTotal, and nothing
            // here multiplies buyNum by a price.
            m_DbManager.update(Cart.class, WhereBuilder.b("id", "=", goodsId), new KeyValue("buyNum", buyNum), new KeyValue("subTotal", subTotal));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除选择的商品
     */
    public void delCartGoodsByChoose() {
        try {
            // Removes every chosen Cart row, whatever the shop.
            m_DbManager.delete(Cart.class, WhereBuilder.b("isChoose", "=", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取出所有商品
     */
    public List<CartData> getCartGroupGoods() {
        List<CartData> cartData = new ArrayList<>();
        try {
            //查询goods里的所有信息
            cartData.clear();
            // Yields one DbModel per distinct shopId, carrying only shopId and shopName; each
            // shop's rows are then fetched with a separate query.
            List<DbModel> shops = m_DbManager.selector(Cart.class).groupBy("shopId").select("shopId", "shopName").findAll();
            if (shops == null) return cartData;
            for (DbModel shop : shops) {
                CartData data = new CartData();
                Integer id = shop.getInt("shopId");
                String shopName = shop.getString("shopName");
                List<Cart> goods = getCartGoodsByShopId(id);
                // The shop is marked unchosen as soon as one of its rows is unchosen; for example,
                // rows chosen, unchosen, chosen set false at the second row and stop. If all rows
                // are chosen, setChoose is never called and the flag keeps CartData's starting
                // value.
                for (Cart gs : goods) {
                    if (!gs.getIsChoose()) {
                        data.setChoose(false);
                        break;
                    }
                }
                data.setShopId(id);
                data.setShopName(shopName);
                data.setCarts(goods);
                cartData.add(data);
            }
            // Logs the whole grouped result as JSON at error level.
            NSLog.d(Log.ERROR, "数据-->" + JSON.toJSONString(cartData));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cartData;
    }

    /**
     * 取出所有选中的商品
     */
    public List<CartData> getCartSelectGoods() {
        List<CartData> cartData = new ArrayList<>();
        try {
            //查询goods里的所有信息
            cartData.clear();
            // Grouping only chosen rows leaves out any shop with no chosen goods.
            // getCartByShopIdAndChoose then filters to chosen rows again, so unchosen goods of a
            // listed shop are excluded.
            List<DbModel> shops = m_DbManager.selector(Cart.class).where("isChoose", "=", true).groupBy("shopId").select("shopId", "shopName").findAll();
            if (shops == null) return cartData;
            for (DbModel shop : shops) {
                CartData data = new CartData();
                Integer id = shop.getInt("shopId");
                String shopName = shop.getString("shopName");
                List<Cart> goods = getCartByShopIdAndChoose(id);
                data.setShopId(id);
                data.setShopName(shopName);
                data.setCarts(goods);
                cartData.add(data);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cartData;
    }

    /**
     * 取出本地选中的商品
     */
    public List<CartData> getCartSelectGoodsByProductId(int productId) {
        List<CartData> cartData = new ArrayList<>();
        try {
            cartData.clear();
            // Takes the first Cart row for this product and wraps it as a single shop group marked
            // chosen, regardless of the row's own isChoose; the list is empty if no row exists.
            Cart goods = m_DbManager.selector(Cart.class).where("productId", "=", productId).findFirst();
            if (goods == null) return cartData;
            CartData data = new CartData();
            data.setChoose(true);
            data.setShopId(goods.getShopId());
            data.setShopName(goods.getShopName());
            List<Cart> carts = new ArrayList<>();
            carts.add(goods);
            data.setCarts(carts);
            cartData.add(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cartData;
    }

    /**
     * Runs one findFirst per product id, in input order. An id with no row adds null, and a
     * DbException stops the loop and returns what was collected so far.
     */
    public List<Cart> getUnSellList(List<Integer> list) {
        List<Cart> carts = new ArrayList<>();
        try {
            for (Integer i : list) {
                Cart c = m_DbManager.selector(Cart.class).where("productId", "=", i).findFirst();
                carts.add(c);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return carts;
    }

    /**
     * Same lookup as getUnSellList: one entry per id, null where no Cart row has that productId.
     */
    public List<Cart> getSellOutList(List<Integer> list) {
        List<Cart> carts = new ArrayList<>();
        try {
            for (Integer i : list) {
                Cart c = m_DbManager.selector(Cart.class).where("productId", "=", i).findFirst();
                carts.add(c);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return carts;
    }

    public List<Region> getRegionByPid(Integer pid) {
        List<Region> regions = new ArrayList<>();
        try {
            // Returns the child regions of pid, read through xUtils from the Region table, or an
            // empty list when nothing matches or the query throws.
            regions = m_DbManager.selector(Region.class).where("pid", "=", pid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return regions != null ? regions : new ArrayList();
    }

    /**
     * Returns an empty string when no region has this id or the query throws.
     */
    public String getNameById(Integer id) {
        String name = "";
        try {
            Region region = m_DbManager.selector(Region.class).where("id", "=", id).findFirst();
            if (region != null) {
                name = region.getName();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 根据商店取出商品
     */
    public List<Cart> getCartByShopIdAndChoose(Integer shopId) {
        List<Cart> goodsSpec = new ArrayList<>();
        try {
            goodsSpec = m_DbManager.selector(Cart.class).where("shopId", "=", shopId).and("isChoose", "=", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goodsSpec != null ? goodsSpec : new ArrayList();
    }


    /**
     * 取出购物车汇总商品价格
     */
    public double getCartGoodsPrice() {
        List<Cart> goodsSpec;
        double price = 0;
        try {
            // Sums subTotal over chosen rows; for example, subtotals 12.5 and 7.5 give 20.0, and
            // no chosen rows give 0.
            goodsSpec = m_DbManager.selector(Cart.class).where("isChoose", "=", true).findAll();
            if (goodsSpec == null) return 0;
            for (Cart c : goodsSpec) {
                price = price + c.getSubTotal();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        NSLog.d(Log.ERROR, "价格-->" + price);
        return price;
    }

    /**
     * 取出购物车商品价格
     */
    public double getCartGoodsPriceByProductId(Integer productId) {
        List<Cart> goodsSpec;
        double price = 0;
        try {
            // Same sum restricted to one product: only rows that are chosen and have this
            // productId count.
            goodsSpec = m_DbManager.selector(Cart.class).where("isChoose", "=", true).and("productId", "=", productId).findAll();
            if (goodsSpec == null) return 0;
            for (Cart c : goodsSpec) {
                price = price + c.getSubTotal();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        NSLog.d(Log.ERROR, "价格-->" + price);
        return price;
    }

    /* ************************************************* 商品集合 ************************************************ */

    /**
     * 添加商品集合
     */
    public void saveShoppingCartAllGoods(List<ShoppingCart> goods) {
        try {
            // Saves the list as given, without deleting existing rows first;
            // updateShoppingCartChoose performs that delete.
            m_DbManager.save(goods);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 添加商品
     */
    public void updateShoppingCartGoods(ShoppingCart goods) {
        // Same replace-or-insert as updateBrowseHistory, keyed on goodsId.
        int goodsId = goods.getGoodsId();
        ShoppingCart gs = getShoppingCartGoodsById(goodsId);
        if (gs != null) {
            delShoppingCartGoodsById(goodsId);
            saveShoppingCartGoods(goods);
        } else {
            saveShoppingCartGoods(goods);
        }
    }
    /**
     * 取出所有商品
     */
    public List<ShoppingCart> getShoppingCart() {
        List<ShoppingCart> goods = new ArrayList<>();
        try {
            goods = m_DbManager.selector(ShoppingCart.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goods != null ? goods : new ArrayList();
    }

    /**
     * Lists only the ShoppingCart rows whose isChoose is true; never null.
     */
    public List<ShoppingCart> getShoppingCartByChoose() {
        List<ShoppingCart> goods = new ArrayList<>();
        try {
            goods = m_DbManager.selector(ShoppingCart.class).where("isChoose", "=", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return goods != null ? goods : new ArrayList();
    }

    /**
     * 获取商品数量
     */
    public int getBuyNum() {
        // Totals quantities across all ShoppingCart rows, chosen or not; for example, buyNum
        // values 2 and 3 give 5.
        int buyNum= 0;
        List<ShoppingCart> cartList = getShoppingCart();
        for (ShoppingCart s : cartList) {
            buyNum +=s.getBuyNum();
        }
        return buyNum;
    }

    /* ************************************************* 用户信息 ************************************************ */

    /**
     * 保存用户信息
     */
    public void saveUser(User user) {
        try {
            // Clearing the table first keeps at most one User row, so getUser's findFirst returns
            // this one.
            m_DbManager.delete(User.class);
            m_DbManager.save(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除用户信息
     */
    public void clearUser() {
        try {
            m_DbManager.delete(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    public User getUser() {
        User user = null;
        try {
            user = m_DbManager.selector(User.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Never null: without a stored user a new, empty User is returned, so callers such as
        // saveAddress can read its id without a null check.
        return user != null ? user : new User();
    }

    /* ************************************************* 地址 ************************************************ */

    /**
     * 保存地址
     */
    public void saveAddress(Address address) {
        try {
            User user = getUser();
            // Ties the address to whichever user is stored; with none, getUser's empty User
            // supplies the id.
            address.setUserId(user.getId());
            if (address.getIsDefault()) {
                // Before a default address is saved, every address of this user is demoted, so
                // only the new one ends up as the default.
                m_DbManager.update(Address.class, WhereBuilder.b("userId", "=", user.getId()), new KeyValue("isDefault", false));
            }
            // Deleting any row with the same id first turns the save into a replacement when an
            // existing address is edited.
            deleteAddressById(address.getId());
            m_DbManager.save(address);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存地址列表
     */
    public void saveAddressList(List<Address> address) {
        try {
            // Replaces the whole Address table with the given list, across all users.
            m_DbManager.delete(Address.class);
            m_DbManager.save(address);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id删除地址
     */
    public void deleteAddressById(Integer id) {
        try {
            m_DbManager.delete(Address.class, WhereBuilder.b("id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id更改地址
     */
    public void updateAddressById(int id, Address address) {
        try {
            // The entity's tel and addressDetail values are written to the mobile and address
            // columns; all other columns are left unchanged.
            m_DbManager.update(Address.class, WhereBuilder.b("id", "=", id),
                    new KeyValue("name", address.getName()),
                    new KeyValue("mobile", address.getTel()),
                    new KeyValue("isDefault", address.getIsDefault()),
                    new KeyValue("address", address.getAddressDetail()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取默认地址
     */
    public Address getAddress(boolean isDefault) {
        // Passing true finds the first default address. The result is null when no row matches,
        // and the empty Address survives only a thrown query.
        Address address = new Address();
        try {
            address = m_DbManager.selector(Address.class).where("isDefault", "=", isDefault).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return address;
    }

}
